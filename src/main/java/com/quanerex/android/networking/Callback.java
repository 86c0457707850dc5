package com.quanerex.android.networking;

import com.quanerex.android.networking.exception.RequestException;

/**
 * Receives an asynchronous call's result on the main thread.
 *
 * @param <T> the parsed response type
 */
public interface Callback<T> {

    void success(T result);

    void failure(RequestException error);
}
