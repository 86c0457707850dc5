/*
 * Retrofit call adapter that starts each call asynchronously the moment it is adapted and hands
 * back a PendingRequest wrapping that call. Results are not returned to the caller; they are
 * posted to EventBus. CallbackDelegate receives Retrofit's callbacks and ignores cancelled calls.
 * It optionally moves the work onto the given executor, then posts either the response or a
 * RequestException. Each post carries the response type, a requester id taken from the request
 * tag, and the request code.
 */
package app.retrofit.adapter;

import com.quanerex.android.restclient.adapter.bus.entity.PendingRequest;
import com.quanerex.android.restclient.adapter.bus.entity.RequestException;
import com.quanerex.android.restclient.adapter.bus.tag.RequesterId;

import app.restclient.bus.EventBus;

import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;

public final class PendingRequestCallAdapter<ResponseType> implements CallAdapter<ResponseType, PendingRequest<ResponseType>> {

    /**
     * Copied into every event this adapter posts.
     */
    private final int requestCode;
    private final Type responseType;
    /**
     * When null, dispatch runs directly on the thread Retrofit uses for the callback.
     */
    private final Executor executor;

    public PendingRequestCallAdapter(int requestCode, Type responseType, Executor executor) {
        this.requestCode = requestCode;
        this.responseType = responseType;
        this.executor = executor;
    }

    @Override
    public PendingRequest<ResponseType> adapt(Call<ResponseType> call) {
        // Enqueued before the wrapper is returned, so the request is already in flight when the
        // caller receives it.
        call.enqueue(new CallbackDelegate<>(requestCode, responseType, executor));
        return new PendingRequest<>(call);
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    private static final class CallbackDelegate<ResponseType> implements Callback<ResponseType> {

        final int requestCode;
        final Executor executor;
        final Type responseType;

        CallbackDelegate(int requestCode, Type responseType, Executor executor) {
            this.requestCode = requestCode;
            this.executor = executor;
            this.responseType = responseType;
        }

        /**
         * Transport failures are wrapped together with the original request.
         */
        private void dispatchFailure(final Call<ResponseType> call, final Throwable throwable) {
            Request request = call.request();
            EventBus.postWithType(new RequestException(request, throwable), responseType, resolveRequesterId(request), requestCode);
        }

        private void dispatchResponse(final Response<ResponseType> response, final Call<ResponseType> call) {
            // isSuccessful covers HTTP codes 200 to 299. For any other code, Retrofit's raw()
            // response has no readable body, so the error body is reattached before wrapping.
            if (response.isSuccessful()) {
                EventBus.postWithType(response, responseType, resolveRequesterId(call.request()), requestCode);
            } else {
                final okhttp3.Response errorResponse = response.raw().newBuilder().body(response.errorBody()).build();
                EventBus.postWithType(new RequestException(errorResponse), responseType, resolveRequesterId(call.request()), requestCode);
            }
        }

        @Override
        public void onFailure(final Call<ResponseType> call, final Throwable throwable) {
            // A cancelled call posts nothing on either the failure path or the response path.
            if (call.isCanceled()) return;

            Runnable job = () -> this.dispatchFailure(call, throwable);

            if (executor == null) {
                job.run();
            } else {
                executor.execute(job);
            }
        }

        @Override
        public void onResponse(final Call<ResponseType> call, final Response<ResponseType> response) {
            if (call.isCanceled()) return;

            Runnable job = () -> this.dispatchResponse(response, call);

            if (executor == null) {
                job.run();
            } else {
                executor.execute(job);
            }
        }

        /**
         * Untagged requests get RequesterId.empty(), so a non-null id is always posted.
         */
        RequesterId resolveRequesterId(final Request request) {
            final RequesterId id = request.tag(RequesterId.class);
            if (id != null) {
                return id;
            } else {
                return RequesterId.empty();
            }
        }
    }
}
