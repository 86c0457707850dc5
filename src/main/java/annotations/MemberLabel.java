/*
 * Runtime annotation that attaches one string value, empty unless set, to a method, field or
 * parameter.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface MemberLabel {
    String value() default "";
}
