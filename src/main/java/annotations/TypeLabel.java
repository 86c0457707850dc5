/*
 * Type-level runtime annotation that carries a single string value, which defaults to the empty
 * string.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface TypeLabel {
    String value() default "";
}
