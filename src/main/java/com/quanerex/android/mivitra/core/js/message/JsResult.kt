/*
 * Models the outcome of a native action as an optional result and an optional error, built through
 * the factory functions or a builder lambda and turned into a map by getExtras to send back to
 * javascript.
 */
package com.quanerex.android.mivitra.core.js.message

import com.quanerex.android.commons.serialization.annotations.Model
import app.common.params.ExtraDataProvider

@Model
class JsResult : ExtraDataProvider {

    companion object {
        private const val RESULT_SUCCESS = "Success"
        private const val RESULT_ERROR_CAUSE = "cause"
        private const val RESULT_ERROR_CAUSE_VALIDATION = "validation_error"
        private const val RESULT_ERROR_INFO = "info"
        private const val PROTOCOL_ARGS_RESULT_FIELD_NAME = "result"
        private const val PROTOCOL_ARGS_ERROR_FIELD_NAME = "error"

        fun success() = JsResult {
            setResultValue(RESULT_SUCCESS)
        }

        /**
         * error("bad") yields {"error": {"cause": "validation_error", "info": "bad"}}, and a null
         * message becomes an empty info string.
         */
        fun error(message: String?) = JsResult {
            setError(
                mapOf(
                    RESULT_ERROR_CAUSE to RESULT_ERROR_CAUSE_VALIDATION,
                    RESULT_ERROR_INFO to (message.orEmpty())
                )
            )
        }
    }

    constructor(json: Map<String, Any>) {
        result = json[PROTOCOL_ARGS_RESULT_FIELD_NAME] as? Any
        error = json[PROTOCOL_ARGS_ERROR_FIELD_NAME] as? Any
    }

    /**
     * Property initializers run before a secondary constructor's body, so the values the builder
     * sets are not reset to null.
     */
    constructor(builder: JsResult.() -> Unit) {
        builder()
    }

    private var result: Any? = null
    private var error: Any? = null

    override fun getExtras(): Map<String, Any> {
        val extras: MutableMap<String, Any> = mutableMapOf()
        result?.let { extras[PROTOCOL_ARGS_RESULT_FIELD_NAME] = it }
        error?.let { extras[PROTOCOL_ARGS_ERROR_FIELD_NAME] = it }
        return extras
    }

    fun setError(error: Map<String, Any>?) {
        this.error = error
    }

    /**
     * This is null unless error is a map whose "info" entry is a string.
     */
    val errorInfo: String? get() = (this.error as? Map<*, *>)?.get(RESULT_ERROR_INFO) as? String

    /**
     * This depends only on error, whether or not a result is set.
     */
    val isSuccess: Boolean
        get() = error == null

    fun setResultValue(value: Any) {
        this.result = value
    }

    fun setResult(result: Map<String, Any>?) {
        this.result = result
    }

    fun setResultFrom(mappable: ExtraDataProvider) {
        result = mappable.getExtras()
    }
}
