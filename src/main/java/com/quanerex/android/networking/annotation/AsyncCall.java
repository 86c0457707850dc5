package com.quanerex.android.networking.annotation;

import com.quanerex.android.networking.HttpMethod;
import com.quanerex.android.networking.NoClass;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An asynchronous call: returns a PendingRequest, and its response of the given type goes to the
 * callback argument or, without one, to the bus under the given identifier.
 */
@AbstractCall(asynchronous = true)
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AsyncCall {
    String path() default "";

    String url() default "";

    boolean isDynamicEndPoint() default false;

    HttpMethod method();

    Class<?> type() default NoClass.class;

    int identifier() default -1;
}
