package com.quanerex.android.mivitra.core.js.message

import com.quanerex.android.commons.serialization.annotations.Model

@Model
class JsExecutionResult internal constructor(
    private var result: Map<String, Any?>? = null,
    var error: Map<String, Any?>? = null
) {
    /**
     * "result" may be absent and then stays null. "error" may
     * be absent and then stays null.
     */
    constructor(json: Map<String, Any?>) : this(
        result = json[PROTOCOL_ARGS_RESULT_FIELD_NAME] as Map<String, Any>?,
        error = json[PROTOCOL_ARGS_ERROR_FIELD_NAME] as Map<String, Any>?
    )

    companion object {
        private const val PROTOCOL_ARGS_RESULT_FIELD_NAME = "result"
        private const val PROTOCOL_ARGS_ERROR_FIELD_NAME = "error"
    }
}
