package network2

import android.content.Context
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Lets a service return its calls as NetworkResult: the success body, the error body of a refused
 * call read with the converter for its type, or the network or unknown failure.
 */
class NetworkResultCallAdapterFactory(context: Context) : CallAdapter.Factory() {

    private val context = WeakReference(context)

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) return null
        val resultType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(resultType) != NetworkResult::class.java) return null
        val successType = getParameterUpperBound(0, resultType as ParameterizedType)
        val errorType = getParameterUpperBound(1, resultType)
        return NetworkResultCallAdapter<Any, Any>(
            context,
            successType,
            retrofit.nextResponseBodyConverter(null, errorType, annotations)
        )
    }
}
