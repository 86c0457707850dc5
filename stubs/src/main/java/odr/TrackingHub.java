package odr;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.CacheWriter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Stand-in for the on-demand resources client: it downloads each named resource from the base URL
 * in the setting valdatec.odr.url and hands its bytes on, on the main thread.
 */
public final class TrackingHub {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingHub() {
    }

    public static ImageLoader imageLoader() {
        return new ImageLoader(System.getProperty("valdatec.odr.url", "https://resources.invalid/"));
    }

    /**
     * Gets the downloaded bytes of a resource loaded into a view.
     */
    public interface Target {
        void onLoaded(String resourceName, View view, Source source);
    }

    public static final class ImageLoader {
        private final String baseUrl;
        private final List<String> names = new ArrayList<>();
        private CacheWriter callback;

        ImageLoader(final String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public ImageLoader withCallback(final CacheWriter callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoader load(final List<String> resourceNames) {
            names.addAll(resourceNames);
            return this;
        }

        public ImageLoader load(final String resourceName) {
            return load(Collections.singletonList(resourceName));
        }

        public void start() {
            for (final String name : names) {
                fetch(name, (resourceName, source) -> {
                    if (callback != null) {
                        callback.onSuccess(resourceName, source);
                    }
                });
            }
        }

        public void into(final ImageView view) {
            into(view, (resourceName, target, source) -> {
                try (BufferedSource bytes = Okio.buffer(source)) {
                    view.setImageBitmap(BitmapFactory.decodeStream(bytes.inputStream()));
                } catch (IOException e) {
                    view.setImageDrawable(null);
                }
            });
        }

        public void into(final ImageView view, final Target target) {
            for (final String name : names) {
                fetch(name, (resourceName, source) -> target.onLoaded(resourceName, view, source));
            }
        }

        private void fetch(final String name, final Delivery delivery) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(new Request.Builder().url(baseUrl + name).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> {
                        if (callback != null) {
                            callback.onFailure(name, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, final Response response) {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code() + " for " + name));
                        return;
                    }
                    main.post(() -> delivery.deliver(name, response.body().source()));
                }
            });
        }
    }

    private interface Delivery {
        void deliver(String resourceName, Source source);
    }
}
