package polymorphism;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the subclasses of a polymorphic model, each under the value of its type property.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SubTypes {

    Type[] value();

    @interface Type {
        String name();

        Class<?> value();
    }
}
