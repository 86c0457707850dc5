/*
 * Runtime-retained marker annotation with no elements, allowed only on methods and tagged with
 * RuntimeMarker.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface MethodAnnotation {
}
