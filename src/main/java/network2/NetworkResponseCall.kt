/*
 * Wraps a Retrofit call so that each outcome, whether offline, a transport failure, an HTTP error
 * or a parsed body, reaches the callback as a successful Response carrying a NetworkResult.
 * enqueue first checks connectivity through the weakly held context, then enqueues the wrapped
 * call and maps its result. execute throws, so only asynchronous use works. Cancellation, state,
 * request and timeout queries pass straight to the delegate.
 */
package network2

import android.content.Context
import app.ui.isConnectedToNetwork
import java.io.IOException
import java.lang.ref.WeakReference
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.Response

class NetworkResponseCall<S : Any, E : Any>(
    private val context: WeakReference<Context>,
    private val delegate: Call<S>,
    private val errorConverter: Converter<ResponseBody, E>
) : Call<NetworkResult<S, E>> {

    override fun enqueue(callback: Callback<NetworkResult<S, E>>) {
        // If the context has been garbage collected, the connectivity check is skipped and the
        // request is still sent.
        context.get()?.let {
            if (!it.isConnectedToNetwork()) {
                // Reports offline with a null cause and returns without enqueuing the delegate, so
                // in this case the delegate never runs and isExecuted stays false.
                callback.onResponse(this,
                    Response.success(
                        NetworkResult.NetworkError(
                            null
                        )
                    )
                )
                return
            }
        }
        delegate.enqueue(object : Callback<S> {
            override fun onFailure(call: Call<S>, throwable: Throwable) {
                // IOException becomes NetworkError carrying it; any other throwable becomes
                // UnknownError.
                val networkResult =
                    when (throwable) {
                        is IOException -> {
                            NetworkResult.NetworkError(
                                throwable
                            )
                        }
                        else -> {
                            NetworkResult.UnknownError(
                                throwable
                            )
                        }
                    }
                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(networkResult)
                )
            }

            override fun onResponse(call: Call<S>, response: Response<S>) {
                val responseBody = response.body()
                val responseCode = response.code()
                val responseErrorBody = response.errorBody()
                // An absent or zero-length error body gives null without calling the converter,
                // and a converter exception is swallowed to null. A body of unknown length (-1) is
                // still passed to the converter.
                val error = if (responseErrorBody == null || responseErrorBody.contentLength() == 0L) null
                else {
                    try {
                        errorConverter.convert(responseErrorBody)
                    } catch (e: Exception) {
                        null
                    }
                }
                // Order matters: success is decided before the error body is checked. For example,
                // a 204 with no body gives UnknownError, while a 404 whose error body converts
                // gives ApiError with code 404.
                val networkResult =
                    when {
                        response.isSuccessful && responseBody != null -> {
                            NetworkResult.Success(
                                responseBody
                            )
                        }
                        response.isSuccessful && responseBody == null -> {
                            NetworkResult.UnknownError(
                                null
                            )
                        }
                        error != null -> {
                            NetworkResult.ApiError(
                                error,
                                responseCode
                            )
                        }
                        else -> {
                            NetworkResult.UnknownError(
                                null
                            )
                        }
                    }
                callback.onResponse(
                    this@NetworkResponseCall,
                    Response.success(
                        networkResult
                    )
                )
            }
        })
    }

    override fun execute(): Response<NetworkResult<S, E>> {
        throw UnsupportedOperationException("NetworkResponseCall doesn't support execute")
    }

    override fun isExecuted() = delegate.isExecuted

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled() = delegate.isCanceled

    /**
     * Clones only the delegate, giving a fresh unexecuted call; the context reference and
     * converter are shared.
     */
    override fun clone(): NetworkResponseCall<S, E> {
        return NetworkResponseCall(
            context,
            delegate.clone(),
            errorConverter
        )
    }

    override fun request(): Request = delegate.request()

    override fun timeout(): okio.Timeout = delegate.timeout()

}
