/*
 * Adapts a Retrofit call so it delivers RestResult values; every member except execute delegates
 * to the wrapped proxy call.
 */
package app.network4

import app.network.result.RestResult
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResultCall<T>(private val proxy: Call<T>) : Call<RestResult<T>> {

    override fun clone() = ResultCall(proxy.clone())

    /**
     * Passes this wrapper so the outer callback receives the RestResult-typed call it was
     * registered on.
     */
    override fun enqueue(callback: Callback<RestResult<T>>) = proxy.enqueue(ResultCallback(callback, this))

    override fun cancel() = proxy.cancel()

    override fun execute(): Response<RestResult<T>> {
        TODO()
    }

    override fun isCanceled() = proxy.isCanceled

    override fun isExecuted() = proxy.isExecuted

    override fun request() = proxy.request()

    override fun timeout() = proxy.timeout()

}
