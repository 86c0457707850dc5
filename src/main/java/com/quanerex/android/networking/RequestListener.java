package com.quanerex.android.networking;

import com.quanerex.android.networking.exception.RequestException;

/**
 * Told how an asynchronous request ended, on the thread that ran it.
 */
interface RequestListener {

    void onFailure(RequestException callException, Request request);

    void onSuccess(Response response, Request request);
}
