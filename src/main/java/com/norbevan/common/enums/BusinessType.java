/*
 * Kinds of operation a logged controller method declares in its annotation.
 */
package com.norbevan.common.enums;

public enum BusinessType {
    INSERT, UPDATE
}
