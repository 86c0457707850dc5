package com.quanerex.android.restclient.adapter.rx2;

import rxadapter.RxCallAdapterFactory;

import retrofit2.CallAdapter;

/**
 * Hands Retrofit the call adapter factory returned by RxCallAdapterFactory.create().
 */
public final class Rx2CallAdapterFactoryProvider {

    public CallAdapter.Factory getCallAdapterFactory() {
        return RxCallAdapterFactory.create();
    }

}
