/*
 * Attribute-less runtime annotation for methods and fields; only its presence can be checked
 * through reflection.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
@RuntimeMarker
public @interface Ignored {

}
