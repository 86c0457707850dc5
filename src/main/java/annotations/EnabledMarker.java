/*
 * Runtime annotation for methods, constructors and fields whose single boolean value is true when
 * it is omitted.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface EnabledMarker {
    boolean value() default true;
}
