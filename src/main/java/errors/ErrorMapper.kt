package errors

import com.google.gson.Gson
import com.quanerex.android.security_two_fa.totpinapp.model.Error
import retrofit2.HttpException

/**
 * The server's error of a failed call: its JSON body (message, code, internal_code) with the HTTP
 * status as code when the body gives none; a failure that is no HTTP answer keeps only its message.
 */
object ErrorMapper {

    fun map(throwable: Throwable?): Error? = when (throwable) {
        null -> null
        is Error -> throwable
        is HttpException -> {
            val body = runCatching { Gson().fromJson(throwable.response()?.errorBody()?.string(), Error::class.java) }.getOrNull()
            Error(body?.message ?: throwable.message(), body?.code ?: throwable.code(), body?.internalCode)
        }
        else -> Error(throwable.message)
    }
}
