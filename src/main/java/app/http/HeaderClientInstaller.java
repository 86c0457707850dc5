package app.http;

import android.content.Context;

import app.network.configurers.ClientConfigurer;

import okhttp3.OkHttpClient;

import token.AccessTokenInterceptor;

/**
 * Configures API calls with interceptors that add the common request headers and move an
 * access_token query parameter into the Authorization header.
 */
public class HeaderClientInstaller implements ClientConfigurer {

    /**
     * Returns a new client from newBuilder(); the client passed in is left without the
     * interceptor.
     */
    @Override
    public OkHttpClient configure(Context context, OkHttpClient client) {
        return client.newBuilder()
                .addInterceptor(HeaderInterceptor.create(context))
                .addInterceptor(new AccessTokenInterceptor())
                .build();
    }

}
