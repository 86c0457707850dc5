/*
 * OkHttp interceptor that swaps each outgoing request for a copy carrying the RequestHeaders
 * header set, using the Context captured when it was created.
 */
package app.http;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

final class HeaderInterceptor implements Interceptor {

    private final Context context;

    private HeaderInterceptor(final Context context) {
        this.context = context;
    }

    /**
     * Callers get only the Interceptor type, since the constructor is private.
     */
    public static Interceptor create(final Context context) {
        return new HeaderInterceptor(context);
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request original = chain.request();
        // The original request is left unchanged; the rebuilt copy is what proceeds down the
        // chain.
        final Request request = RequestHeaders.withHeaders(context, original);
        return chain.proceed(request);
    }

}
