/*
 * Runtime-retained type annotation carrying a required string value with no default, readable
 * through reflection.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@RuntimeMarker
public @interface Label {

    String value();

}
