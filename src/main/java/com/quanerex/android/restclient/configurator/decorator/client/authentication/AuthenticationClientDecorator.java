package com.quanerex.android.restclient.configurator.decorator.client.authentication;

import android.app.Application;
import android.content.Context;

import app.network.configurers.ClientConfigurer;

import okhttp3.OkHttpClient;

public final class AuthenticationClientDecorator implements ClientConfigurer {

    @Override
    public OkHttpClient configure(final Context applicationContext, final OkHttpClient client) {
        // Register the lifecycle callbacks in order to keep track of the current activity
        // The activity will be used in case we need to show a prompt for authentication
        ((Application) applicationContext.getApplicationContext())
                .registerActivityLifecycleCallbacks(ActivityContextManager.getLifecycleCallbacks());
        // Each call registers the callbacks again and builds a fresh interceptor and
        // authenticator. The interceptor signs requests up front, and the authenticator retries
        // 401 responses.
        return client
                .newBuilder()
                .addInterceptor(AuthenticationInterceptor.create(applicationContext))
                .authenticator(ReauthenticatingAuthenticator.create(applicationContext))
                .build();
    }
}
