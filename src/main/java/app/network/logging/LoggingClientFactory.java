/*
 * Returns the client unchanged for non-debuggable apps; otherwise returns a copy that logs full
 * request and response bodies.
 */
package app.network.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.network.configurers.ClientConfigurer;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingClientFactory implements ClientConfigurer {

    @Override
    public OkHttpClient configure(final Context context, final OkHttpClient client) {

        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return client;
        }

        // newBuilder shares the original client's settings, leaving the passed client itself
        // without the logging interceptor.
        return client.newBuilder()
                .addInterceptor(new HttpLoggingInterceptor()
                        .setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }
}
