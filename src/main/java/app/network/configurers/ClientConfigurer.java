package app.network.configurers;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * One step of the shared client's set-up: takes the client built so far and returns the one to
 * hand to the next step.
 */
public interface ClientConfigurer {

    OkHttpClient configure(Context context, OkHttpClient client);
}
