package app.imageloading;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;

import callbacks.CacheWriter;
import images.ListenerConfig;
import okio.Buffer;
import okio.Okio;

/**
 * Stand-in for the on-demand resources client in the tag form the remedy screens call: hands each
 * tagged resource to odr.TrackingHub (setting valdatec.odr.url), shows it in the view and tells
 * the sender and the listener, on the main thread.
 */
public final class TrackingHub {

    private final odr.TrackingHub.ImageLoader loader = odr.TrackingHub.imageLoader();
    private CacheWriter sender;
    private ListenerConfig listener;

    public static TrackingHub getInstance() {
        return new TrackingHub();
    }

    public TrackingHub addTag(final String resourceName) {
        loader.load(resourceName);
        return this;
    }

    public TrackingHub withSender(final CacheWriter sender) {
        this.sender = sender;
        loader.withCallback(sender);
        return this;
    }

    public TrackingHub withListener(final ListenerConfig listener) {
        this.listener = listener;
        return this;
    }

    public void send() {
        loader.start();
    }

    public void sendView(final ImageView view) {
        loader.into(view, (name, target, source) -> {
            final byte[] bytes;
            try {
                bytes = Okio.buffer(source).readByteArray();
            } catch (IOException e) {
                if (listener != null) {
                    listener.onResourceError(name, target, e);
                }
                return;
            }
            view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            if (sender != null) {
                sender.onSuccess(name, new Buffer().write(bytes));
            }
            if (listener != null) {
                listener.onResourceLoaded(name, target, new Buffer().write(bytes));
            }
        });
    }
}
