/*
 * Returns value when non-null, else defaultOr; throws NullPointerException when both are null.
 */
package location2;

import java.util.Objects;

public final class ObjectUtils {

    public static Object firstNonNull(Object value, Object defaultOr) {
        if (value != null) {
            return value;
        }

        Objects.requireNonNull(defaultOr, "defaultObj");
        return defaultOr;
    }
}
