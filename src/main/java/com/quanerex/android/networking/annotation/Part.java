/*
 * Marks a parameter that RequestBuilder adds as a multipart part named value(), including when the
 * argument is null.
 */
package com.quanerex.android.networking.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Part {
    String value();
}
