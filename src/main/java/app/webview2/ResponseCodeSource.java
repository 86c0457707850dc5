package app.webview2;

import app.network8.ThemeResourceProvider;

public interface ResponseCodeSource {
    int getCode();

    final class InstanceHolder {
        /**
         * Created when the holder class loads; every caller shares this one instance.
         */
        private static volatile ResponseCodeSource instance = new ThemeResourceProvider();

        public static ResponseCodeSource getInstance() {
            return instance;
        }
    }
}
