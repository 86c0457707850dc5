package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The subclasses of a {@link TypeInfo} type, each under the name its type property holds.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface SubTypes {

    SubType[] value();

    @Retention(RetentionPolicy.RUNTIME)
    @interface SubType {
        String name();

        Class<?> value();
    }
}
