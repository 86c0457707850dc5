/*
 * Type-level runtime annotation that carries one boolean value, true unless the use site sets it.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface TypeEnabled {
    boolean value() default true;
}
