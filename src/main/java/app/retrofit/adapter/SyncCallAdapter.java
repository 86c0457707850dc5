/*
 * Retrofit call adapter that runs each call synchronously on the calling thread and returns the
 * body itself. Every failure reaches the caller as a RequestException.
 */
package app.retrofit.adapter;

import com.quanerex.android.restclient.adapter.bus.entity.RequestException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;

public final class SyncCallAdapter implements CallAdapter<Object, Object> {

    private final Type responseType;

    public SyncCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Object adapt(Call<Object> call) {
        Object object;
        final Response<Object> rs;
        try {
            rs = call.execute();
            // A non-2xx code throws with the error body reattached to the raw response.
            if (!rs.isSuccessful()) {
                final okhttp3.Response errorResponse = rs.raw().newBuilder().body(rs.errorBody()).build();
                throw new RequestException(errorResponse);
            }
            object = rs.body();
            // A null body, as with a 204 reply, throws here and is wrapped below with the request.
            Objects.requireNonNull(object);
        } catch (IOException | RuntimeException e) {
            // The RequestException thrown above is also caught here, so it is rethrown unchanged
            // rather than wrapped twice.
            if (e instanceof RequestException) throw (RequestException) e;
            throw new RequestException(call.request(), e);
        }
        return object;
    }

    @Override
    public Type responseType() {
        return responseType;
    }
}
