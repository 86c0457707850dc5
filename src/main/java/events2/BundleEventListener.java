package events2;

import android.os.Bundle;

import com.quanerex.android.commons.data.dispatcher.ThreadMode;

import dispatch.DataDispatcher;

/**
 * Listener of bundle events delivered by a {@link Subscriber}, by default {@link DataDispatcher}.
 */
public interface BundleEventListener {

    /**
     * Subscriber class supplier on runtime.
     *
     * @return Class that will receive the events.
     */
    default Class<? extends Subscriber> getSubscriberClass() {
        // A listener that does not override this is delivered events by DataDispatcher. Override
        // it to pick another Subscriber class.
        return DataDispatcher.class;
    }

    /**
     * Filter which type of {@link ThreadMode} should be used.
     *
     * @return thread mode that will receive event, CALLER by default.
     */
    default ThreadMode getThreadMode() {
        return ThreadMode.CALLER;
    }

    /**
     * Callback executed when an event happened.
     *
     * @param data bundle with the data of target.
     */
    void onEvent(Bundle data);
}
