/*
 * Retrofit call adapter that reports successType as the body type and wraps each produced call in
 * NetworkResponseCall, passing along the weak context and the error body converter.
 */
package network2

import android.content.Context
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Converter

class NetworkResultCallAdapter<S : Any, E : Any> (
    private val context: WeakReference<Context>,
    private val successType: Type,
    private val errorBodyConverter:
    Converter<ResponseBody,E>
) : CallAdapter<S, Call<NetworkResult<S, E>>> {

    /**
     * Retrofit picks the body converter from this type, so it must be the inner S type, not the
     * NetworkResult wrapper.
     */
    override fun responseType(): Type {
        return successType
    }

    override fun adapt(call: Call<S>): Call<NetworkResult<S, E>> {
        return NetworkResponseCall(context,
            call,
            errorBodyConverter
        )
    }

}
