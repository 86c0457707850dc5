/*
 * Runtime annotation for methods, fields and parameters carrying a string value that is the empty
 * string when omitted.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@RuntimeMarker
public @interface NamedProperty {

    String value() default "";
}
