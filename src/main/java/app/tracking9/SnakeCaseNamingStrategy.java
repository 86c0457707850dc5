/*
 * Jackson naming strategy that renames every field, getter and setter property to snake case. It
 * inserts an underscore before each uppercase letter and lowercases that letter.
 */
package app.tracking9;

import org.codehaus.jackson.map.MapperConfig;
import org.codehaus.jackson.map.PropertyNamingStrategy;

import org.codehaus.jackson.map.introspect.AnnotatedField;
import org.codehaus.jackson.map.introspect.AnnotatedMethod;

public class SnakeCaseNamingStrategy extends PropertyNamingStrategy {

    private String toSnakeCase(String property) {
        StringBuilder sb = new StringBuilder();
        int stringLength = property.length();
        char character;
        for (int i = 0; i < stringLength; i++) {
            character = property.charAt(i);
            // Example: "sentTime" becomes "sent_time". Each capital gets its own underscore, so
            // "userID" becomes "user_i_d", and a leading capital produces a leading underscore, as
            // in "Name" to "_name".
            if (Character.isUpperCase(character)) {
                sb.append('_');
                character = Character.toLowerCase(character);
            }
            sb.append(character);
        }
        return sb.toString();
    }

    @Override
    public String nameForField(MapperConfig<?> config, AnnotatedField field, String defaultName) {
        return toSnakeCase(defaultName);
    }

    @Override
    public String nameForGetterMethod(MapperConfig<?> config, AnnotatedMethod field, String defaultName) {
        return toSnakeCase(defaultName);
    }

    @Override
    public String nameForSetterMethod(MapperConfig<?> config, AnnotatedMethod field, String defaultName) {
        return toSnakeCase(defaultName);
    }
}
