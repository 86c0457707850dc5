package com.quanerex.android.restclient.adapter.rx2;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import retrofit2.CallAdapter;

/**
 * Hands Retrofit the call adapter factory returned by RxJava2CallAdapterFactory.create().
 */
public final class Rx2CallAdapterFactoryProvider {

    public CallAdapter.Factory getCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

}
