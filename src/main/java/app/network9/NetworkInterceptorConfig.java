package app.network9;

import android.content.Context;

import androidx.annotation.NonNull;

import app.network.configurers.ClientConfigurer;
import reauth.ReauthInterceptor;

import okhttp3.OkHttpClient;

/**
 *  The purpose of this class is
 *  inject the network interceptor for reauthentication.
 */
public class NetworkInterceptorConfig implements ClientConfigurer {

    @Override
    public OkHttpClient configure(@NonNull final Context context, @NonNull final OkHttpClient okHttpClient) {
        // newBuilder copies the given client's settings. The reauth interceptor is appended after
        // any existing application interceptors, and a new client is returned while the given one
        // is left as it was.
        return okHttpClient
            .newBuilder()
            .addInterceptor(ReauthInterceptor.Companion.create())
            .build();
    }
}
