package com.quanerex.android.mivitra.pagenativeactions.api;

/**
 * Used to notify WebKit of dispatched events.
 */
public interface NativeEventListener {

    /**
     * Notify to WebKit an event has been dispatched.
     */
    void onEvent();
}
