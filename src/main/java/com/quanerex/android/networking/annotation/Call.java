/*
 * Runtime method annotation for a synchronous call; its @AbstractCall meta-annotation sets
 * asynchronous to false, and method is the only member without a default, so it must always be
 * given.
 */
package com.quanerex.android.networking.annotation;

import com.quanerex.android.networking.HttpMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A synchronous call that returns its parsed response.
 */
@AbstractCall(asynchronous = false)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Call {
    String path() default "";

    String url() default "";

    boolean isDynamicEndPoint() default false;

    HttpMethod method();
}
