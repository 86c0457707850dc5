/*
 * Type-level runtime annotation with a string array, empty by default, and an alphabetic flag that
 * defaults to false.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface TypeAlphabeticOptions {
    String[] value() default {};
    boolean alphabetic() default false;
}
