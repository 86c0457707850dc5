/*
 * Runtime annotation for methods and fields whose single string value is "defaultReference" unless
 * the use site gives one.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface ReferenceName {
    String value() default "defaultReference";
}
