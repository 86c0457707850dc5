package errors

import com.google.gson.JsonParser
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
            // Read as a plain object: Gson can't build a Throwable reflectively.
            val body = runCatching { JsonParser.parseString(throwable.response()?.errorBody()?.string()).asJsonObject }.getOrNull()
            fun field(name: String) = body?.get(name)?.takeUnless { it.isJsonNull }
            Error(field("message")?.asString ?: throwable.message(), field("code")?.asInt ?: throwable.code(), field("internal_code")?.asString)
        }
        else -> Error(throwable.message)
    }
}
