package app.network8;

import app.theme.ThemeValues;
import app.webview2.ResponseCodeSource;

public class ThemeResourceProvider implements ResponseCodeSource {

    /**
     * Every instance reports the same shared constant.
     */
    @Override
    public int getCode() {
        return ThemeValues.CODE;
    }
}
