/*
 * Turns raw Retrofit callbacks into RestResult values and reports each one to the outer callback
 * as a successful response, so the outer onFailure is never called.
 */
package app.network4

import app.network.result.RestResult
import app.network.result.RestResult.ErrorResult
import app.network.result.RestResult.ExceptionResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCallback<T>(
    private val mCallback: Callback<RestResult<T>>,
    private val mCall: Call<RestResult<T>>
) : Callback<T> {

    override fun onFailure(call: Call<T>, t: Throwable) {
        // Thrown errors become an ExceptionResult instead of being propagated.
        val failure = ExceptionResult<T>(t)

        mCallback.onResponse(mCall, Response.success(failure))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        // A 2xx response with a null body, such as 204, still gives an ErrorResult with its code
        // and message.
        val result = when {
            response.isSuccessful && body != null -> RestResult.Success(body)
            else -> ErrorResult<T>(response.code(), response.message())
        }

        mCallback.onResponse(mCall, Response.success(result))
    }

}
