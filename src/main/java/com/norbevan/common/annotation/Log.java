/*
 * Marks a controller method so that an aspect logs it after a normal return, using the method's
 * title and business type.
 */
package com.norbevan.common.annotation;

import com.norbevan.common.enums.BusinessType;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {
    String title();

    BusinessType businessType();
}
