/*
 * Type-level runtime annotation with a string array that defaults to empty and an ignoreUnknown
 * flag that defaults to false.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface TypeOptions {
    String[] value() default {};
    boolean ignoreUnknown() default false;
}
