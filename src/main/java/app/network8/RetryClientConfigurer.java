package app.network8;

import android.content.Context;

import app.network.configurers.ClientConfigurer;

import dns.DnsOverHttpsInterceptor;

import okhttp3.OkHttpClient;

import retryafter.RetryAfterInterceptor;

/**
 * Holds back calls that the server asked to retry later (Retry-After), and retries a call whose
 * host the device's DNS could not resolve through DNS-over-HTTPS.
 */
public final class RetryClientConfigurer implements ClientConfigurer {

    @Override
    public OkHttpClient configure(final Context context, final OkHttpClient client) {
        return client.newBuilder()
                .addInterceptor(RetryAfterInterceptor.create())
                .addInterceptor(new DnsOverHttpsInterceptor(context.getApplicationContext()))
                .build();
    }
}
