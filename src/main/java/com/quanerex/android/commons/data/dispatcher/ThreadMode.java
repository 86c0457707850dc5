package com.quanerex.android.commons.data.dispatcher;

/**
 * The thread an event subscriber is called on: the main thread, the poster's, or a background one.
 */
public enum ThreadMode {
    MAIN,
    CALLER,
    BACKGROUND
}
