/*
 * Method-only runtime annotation with a boolean value that stays true unless it is set otherwise.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface MethodEnabled {
    boolean value() default true;
}
