/*
 * Source-only marker annotation for methods, parameters and fields; it is discarded at compile
 * time and has no runtime effect.
 */
package com.alvitec.transcoder.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface ApiMarker {}
