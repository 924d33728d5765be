/*
 * Holds a fixed prefix string for verification-code keys.
 */
package com.norbevan.common.utils;

public class BaseConstant {
    public static final String VERIFICATION_CODE_PREFIX = "verification_code:";
}
