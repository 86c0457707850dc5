/*
 * Runtime annotation for methods, fields, types and parameters that records Jackson
 * deserialization choices: target classes for a value, its keys and its content, plus a
 * deserializer for each.
 */
package app.annotations2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.jackson.map.JsonDeserializer;
import org.codehaus.jackson.map.KeyDeserializer;

import annotations.RuntimeMarker;

@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.METHOD, ElementType.FIELD, ElementType.TYPE,
        ElementType.PARAMETER
})
@RuntimeMarker
public @interface SerializationBinding {

    // Unset class attributes default to DefaultMarker and unset deserializers to the None classes,
    // so an omitted attribute can be told apart.
    Class<?> as() default DefaultMarker.class;

    Class<?> keyAs() default DefaultMarker.class;

    Class<?> contentAs() default DefaultMarker.class;

    Class<? extends JsonDeserializer<?>> using() default JsonDeserializer.None.class;

    Class<? extends JsonDeserializer<?>> contentUsing() default JsonDeserializer.None.class;

    Class<? extends KeyDeserializer> keyUsing() default KeyDeserializer.None.class;
}
