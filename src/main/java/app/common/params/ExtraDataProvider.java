/*
 * Supplies a non-null map of extra named values of any type.
 */
package app.common.params;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface ExtraDataProvider {

    @NotNull
    Map<String, Object> getExtras();
}
