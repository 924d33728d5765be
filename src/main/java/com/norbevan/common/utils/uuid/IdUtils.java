/*
 * Produces a random UUID as 32 hex characters, with the hyphens removed.
 */
package com.norbevan.common.utils.uuid;

import java.util.UUID;

public class IdUtils {
    public static String fastSimpleUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
