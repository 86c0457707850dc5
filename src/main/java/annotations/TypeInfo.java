package annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON property that tells which of the {@link SubTypes} an object is read as.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TypeInfo {

    String property();

    /** The class read when the property names no listed subtype. */
    Class<?> defaultImpl() default NoDefault.class;

    /** Whether the property is written back with the subtype's name. */
    boolean serializeProperty() default true;

    /** Marks that no default class is given. */
    final class NoDefault {
        private NoDefault() { }
    }
}
