/*
 * Reports true when a map reference is null or holds no entries.
 */
package app.util;

import java.util.Map;

public abstract class MapUtils {
    public static boolean isNullOrEmpty(final Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
