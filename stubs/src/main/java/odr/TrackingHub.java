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

import app.imageloader.listener.ListenerConfig;
import app.render.FileRenderer;
import callbacks.CacheWriter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import trackingconfig.EventConfig;
import trackingconfig.ValidatorFactory;
import trackingconfig.ViewConfig;

/**
 * Stand-in for the on-demand resources client: it downloads each named resource from the base URL
 * in the setting valdatec.odr.url and hands its bytes on, on the main thread. builder() is the
 * same client in the form app.tracking7.ViewTracker calls.
 */
public final class TrackingHub {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private TrackingHub() {
    }

    public static ImageLoader imageLoader() {
        return new ImageLoader(System.getProperty("valdatec.odr.url", "https://resources.invalid/"));
    }

    public static Builder builder() {
        return new Builder();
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

        public void into(final View view, final Target target) {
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

    /**
     * Downloads the named resources; with a view, renders each into it and tells the listener.
     */
    public static final class Builder {
        private final List<String> tags = new ArrayList<>();
        private CacheWriter sender;
        private ListenerConfig listener;

        public Builder withTags(final List<String> names) {
            tags.addAll(names);
            return this;
        }

        public Builder withViewConfig(final ViewConfig<?> viewConfig) {
            return this;
        }

        public Builder withValidatorFactory(final ValidatorFactory validatorFactory) {
            sender = validatorFactory.getSender();
            return this;
        }

        public Builder withEventConfig(final EventConfig eventConfig) {
            listener = eventConfig.getListener();
            return this;
        }

        public void track() {
            loader(null).start();
        }

        public <V extends View> void trackView(final V view) {
            trackRenderedView(view, (name, target, source) -> {
                if (target instanceof ImageView) {
                    ((ImageView) target).setImageBitmap(BitmapFactory.decodeStream(Okio.buffer(source).inputStream()));
                }
            });
        }

        public <V extends View> void trackRenderedView(final V view, final FileRenderer<V> renderer) {
            loader(view).into(view, (name, target, source) -> {
                try (BufferedSource downloaded = Okio.buffer(source)) {
                    final byte[] bytes = downloaded.readByteArray();
                    renderer.render(name, view, new Buffer().write(bytes));
                    if (sender != null) {
                        sender.onSuccess(name, new Buffer().write(bytes));
                    }
                    if (listener != null) {
                        listener.onSuccess(name, view, new Buffer().write(bytes));
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(name, view, e);
                    }
                }
            });
        }

        private ImageLoader loader(final View view) {
            return imageLoader().load(tags).withCallback(new CacheWriter() {
                @Override
                public void onSuccess(final String resourceName, final Source source) {
                    if (sender != null) {
                        sender.onSuccess(resourceName, source);
                    }
                }

                @Override
                public void onFailure(final String resourceName, final Throwable cause) {
                    if (sender != null) {
                        sender.onFailure(resourceName, cause);
                    }
                    if (view != null && listener != null) {
                        listener.onError(resourceName, view, cause);
                    }
                }
            });
        }
    }
}
