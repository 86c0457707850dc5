/*
 * Wraps a Retrofit Call so callers can cancel it and inspect its OkHttp request and state; each
 * public method forwards directly to the wrapped call, which is fixed at construction.
 */
package com.quanerex.android.restclient.adapter.bus.entity;

import okhttp3.Request;

import retrofit2.Call;

public final class PendingRequest<ResponseType> {

    private final Call<ResponseType> call;

    public PendingRequest(final Call<ResponseType> call) {
        this.call = call;
    }

    private boolean canYouHearMe(final Request request) {
        return getRequest() == request;
    }

    public void cancel() {
        call.cancel();
    }

    public Request getRequest() {
        return call.request();
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }

    public boolean isExecuted() {
        return call.isExecuted();
    }

}
