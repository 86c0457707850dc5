/*
 * A Retrofit call adapter that gives Retrofit the inner result type to parse and wraps each Call
 * in a ResultCall typed as Call<RestResult<T>>.
 */
package app.network.adapter

import app.network.result.RestResult
import app.network4.ResultCall
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter

class ResultCallAdapter(
    private val resultType: Type
) : CallAdapter<Type, Call<RestResult<Type>>> {

    override fun adapt(call: Call<Type>): Call<RestResult<Type>> {
        return ResultCall(call)
    }

    /**
     * This is the T found by ResultCallAdapterFactory, so the converter parses the body as T
     * rather than RestResult.
     */
    override fun responseType(): Type {
        return resultType
    }
}
