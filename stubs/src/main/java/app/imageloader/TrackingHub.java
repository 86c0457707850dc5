/*
 * Request holds a URI and a listener. into downloads valdatec.odr.url plus the URI with the shared
 * client, and a failed call or a non-success status reaches listener.onError; on success it posts
 * the bitmap and listener.onSuccess to the main looper. into needs addProgressListener called
 * first.
 */
package app.imageloader;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;

import app.imageloader.listener.ListenerConfig;
import app.render.RenderTarget;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okio.Buffer;

/**
 * Stand-in for the on-demand resources image client: downloads each named image from the base URL
 * in the setting valdatec.odr.url, shows it in the target view and tells the listener, on the main
 * thread.
 */
public final class TrackingHub {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingHub() {
    }

    public static Request newRequest() {
        return new Request();
    }

    public static final class Request {
        private String uri;
        private ListenerConfig listener;

        public Request addUri(final String uri) {
            this.uri = uri;
            return this;
        }

        public Request addProgressListener(final ListenerConfig listener) {
            this.listener = listener;
            return this;
        }

        public Request placeholder(final RenderTarget<?> placeholder) {
            return this;
        }

        public void into(final ImageView view) {
            final Handler main = new Handler(Looper.getMainLooper());
            final String url = System.getProperty("valdatec.odr.url", "https://resources.invalid/") + uri;
            CLIENT.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(() -> listener.onError(uri, view, e));
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code() + " for " + uri));
                        return;
                    }
                    final byte[] bytes = response.body().bytes();
                    main.post(() -> {
                        view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        listener.onSuccess(uri, view, new Buffer().write(bytes));
                    });
                }
            });
        }
    }
}
