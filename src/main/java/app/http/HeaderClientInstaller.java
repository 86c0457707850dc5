package app.http;

import android.content.Context;

import app.network.configurers.ClientConfigurer;

import okhttp3.OkHttpClient;

/**
 * Configures API calls with an interceptor that adds the common request headers.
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
                .build();
    }

}
