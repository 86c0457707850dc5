/*
 * Supplies the fixed ThemeValues.CODE as its ThemeColorSource code, with no per-instance state.
 */
package app.network8;

import app.theme.ThemeValues;
import app.webview2.ThemeColorSource;

public class ThemeResourceProvider implements ThemeColorSource {

    @Override
    public int getCode() {
        return ThemeValues.CODE;
    }
}
