package com.quanerex.android.networking.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Timeouts in milliseconds for this call only; Integer.MIN_VALUE keeps the client's.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PerCallConfiguration {
    int customConnectTimeout() default Integer.MIN_VALUE;

    int customReadTimeout() default Integer.MIN_VALUE;
}
