/*
 * Handle for a running asynchronous call: cancel forwards to the wrapped FutureRequest with true,
 * and isMe tells by reference identity, not equals, whether that future runs the given Request.
 */
package com.quanerex.android.networking.common;

import com.quanerex.android.networking.FutureRequest;
import com.quanerex.android.networking.Request;

/**
 * A running asynchronous request, which its caller may cancel.
 */
public class PendingRequest {

    private final FutureRequest<?> futureRequest;

    public PendingRequest(final FutureRequest<?> futureRequest) {
        this.futureRequest = futureRequest;
    }

    public boolean cancel() {
        return futureRequest.cancel(true);
    }

    public boolean isMe(final Request request) {
        return futureRequest.getRequest() == request;
    }
}
