/*
 * A Retrofit CallAdapter.Factory that recognises service methods returning Call<RestResult<T>>,
 * pulls out T and builds a ResultCallAdapter for it. Any other return type yields null, so
 * Retrofit moves on to its next factory.
 */
package app.network.adapter

import app.network.result.RestResult
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Instances are created only through create().
 */
class ResultCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create(): ResultCallAdapterFactory {
            return ResultCallAdapterFactory()
        }
    }

    // Only handles return types of the form Call<RestResult<T>>.
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawClass(returnType) != Call::class.java) {
            return null
        }

        // getParameterUpperBound also turns a wildcard such as ? extends User into User. For
        // Call<RestResult<User>>, this yields RestResult<User>.
        val callType = getFirstTypeArgument(returnType as ParameterizedType)

        if (getRawClass(callType) != RestResult::class.java) {
            return null
        }

        // For RestResult<User>, this yields User, which becomes the adapter's response type.
        val resultType = getFirstTypeArgument(callType as ParameterizedType)

        return ResultCallAdapter(resultType)
    }

    fun getFirstTypeArgument(type: ParameterizedType): Type {
        return getParameterUpperBound(0, type)
    }

    fun getRawClass(returnType: Type): Class<*> {
        return getRawType(returnType)
    }
}
