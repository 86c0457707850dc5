/*
 * Turns any throwable into a parcelable error record. createError reads the throwable's error type
 * and starts a Builder with that type and the throwable's text. For the "service" type it then
 * tries to take the message, business message and HTTP status from the JSON error body.
 * showNetworkError runs last because screenStatus copies whatever status is set at that moment.
 */
package com.quanerex.android.remedy.core.dtos

import android.os.Parcelable
import app.extensions.errorType
import com.quanerex.android.commons.serialization.annotations.Model
import kotlinx.parcelize.Parcelize
import org.json.JSONObject
import retrofit2.HttpException

@Model
@Parcelize
data class ErrorResponse(
    @JvmField val type: String?,
    val message: String?,
    private val statusCode: Int?,
    @JvmField val businessMessage: String?,
    val screenStatus: Int?
): Parcelable {

    class Builder {
        private var errorType: String? = null
        private var errorMessage: String? = null
        private var errorStatus: Int? = null
        private var businessMessage: String? = null
        /**
         * Starts at 0, so a response built without calling showNetworkError still reports 0.
         */
        private var screenStatus: Int? = 0

        fun errorType(type: String) = apply { this.errorType = type }
        fun message(message: String?) = apply { this.errorMessage = message }
        fun status(status: Int) = apply { this.errorStatus = status }
        fun businessMessage(message: String?) = apply { this.businessMessage = message }

        fun showNetworkError(showNetworkScreen: Boolean) = apply {
            // With status 404, false gives 404. With true, the result is null whatever the status.
            // With no status set, false gives 0.
            screenStatus = if (showNetworkScreen) null else errorStatus ?: 0
        }

        fun build() = ErrorResponse(errorType, errorMessage, errorStatus, businessMessage, screenStatus)
    }

    companion object {
        fun createError(throwable: Throwable): ErrorResponse {
            val errorType = throwable.errorType()
            val builder = Builder()
                .errorType(errorType)
                .message(throwable.toString())

            if (errorType == "service") {
                buildHttpError(throwable, builder)
            }
            builder.showNetworkError(errorType == "network")
            return builder.build()
        }

        private fun buildHttpError(throwable: Throwable, builder: Builder) {
            try {
                // A throwable that is not an HttpException fails this cast and lands in the catch,
                // which leaves the builder's type and toString message in place.
                val responseBody = (throwable as HttpException).response()?.errorBody()?.string()
                responseBody?.let {
                    val jObjErrorMessage = JSONObject(it)
                    // Prefers "cause", then "error", then an empty string. For example,
                    // {"message":"m","error":"e"} gives "e".
                    val businessMessage = jObjErrorMessage.optString("cause", jObjErrorMessage.optString("error"))
                    // getString throws when "message" is missing, and it runs before any setter,
                    // so then none of the three fields changes.
                    builder.message(jObjErrorMessage.getString("message"))
                        .businessMessage(businessMessage)
                        .status(throwable.code())
                }
            } catch (e: Exception) {
                // Unreadable or malformed error body: keep the builder's defaults
            }
        }
    }
}
