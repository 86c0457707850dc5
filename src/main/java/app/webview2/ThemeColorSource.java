/*
 * Supplies an integer code; InstanceHolder hands out one shared ThemeResourceProvider created when
 * the holder class initialises.
 */
package app.webview2;

import app.network8.ThemeResourceProvider;

public interface ThemeColorSource {
    int getCode();

    final class InstanceHolder {
        private static volatile ThemeColorSource instance = new ThemeResourceProvider();

        public static ThemeColorSource getInstance() {
            return instance;
        }
    }
}
