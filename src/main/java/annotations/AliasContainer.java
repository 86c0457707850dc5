/*
 * Runtime-retained annotation for methods, fields, parameters and types that carries an array of
 * class bindings. Each binding pairs a class with an optional name, which is empty by default.
 */
package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@RuntimeMarker
public @interface AliasContainer {
    ClassBinding[] value();

    public @interface ClassBinding {
        String name() default "";

        Class<?> value();
    }
}
