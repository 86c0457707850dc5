/*
 * Deprecated runtime annotation for methods that holds one string value, empty by default, and is
 * itself tagged with RuntimeMarker.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
@Deprecated
public @interface DeprecatedMethodName {
    String value() default "";
}
