/*
 * Fans each event bundle out to every registered subscriber, running each subscriber's handler on
 * the thread its mode asks for: the Android main thread, the calling thread, or a shared
 * background pool. Subscribers are held in a copy-on-write set, and the handler counts as stale
 * once that set is empty.
 */
package app.events3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.events2.EventHandler;
import app.events2.EventSubscriber;

public final class EventDispatcher implements EventHandler {
    /**
     * Cached pool shared by all dispatchers; background deliveries may run concurrently and in any
     * order relative to each other.
     */
    private static final Executor EXECUTOR_BACKGROUND = Executors.newCachedThreadPool();
    /**
     * Posts work to the main looper's queue, so a posted delivery runs after whatever the main
     * thread is already doing.
     */
    private static final Executor EXECUTOR_MAIN = new Executor() {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Copy-on-write set: duplicates by equals are rejected, and the loop in process works on a
     * snapshot, so register or unregister during delivery does not disturb it.
     */
    public final Set<EventSubscriber> subscribers =
        new CopyOnWriteArraySet<EventSubscriber>();

    @Override
    public void process(final Bundle event) {
        for (final EventSubscriber sub : subscribers) {
            switch (sub.getThreadMode()) {
                case MAIN:
                    // Already on the main thread: deliver inline and synchronously rather than
                    // posting.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        sub.onEvent(event);
                    } else {
                        EXECUTOR_MAIN.execute(() -> sub.onEvent(event));
                    }
                    break;
                case CALLER:
                    sub.onEvent(event);
                    break;
                case BACKGROUND:
                    EXECUTOR_BACKGROUND.execute(() -> sub.onEvent(event));
                    break;
            }
        }
    }

    @Override
    public boolean isStale() {
        return subscribers.isEmpty();
    }

    @Override
    public boolean register(EventSubscriber subscriber) {
        return subscribers.add(subscriber);
    }

    @Override
    public boolean unregister(EventSubscriber subscriber) {
        return subscribers.remove(subscriber);
    }
}
