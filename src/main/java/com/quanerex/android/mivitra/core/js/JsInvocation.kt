/*
 * Reads the call script and call placeholder from the nested js_invocation map of a connect
 * message's arguments. A missing or non-map js_invocation entry, or a value that is not a string,
 * leaves the field null.
 */
package com.quanerex.android.mivitra.core.js

class JsInvocation(json: Map<String, Any?>) {

    val callPlaceholder: String?
    val callScript: String?

    init {
        var jsInvocation: Map<*, *> = json[KEY_JS_INVOCATION] as? Map<*, *> ?: emptyMap<String, String>()
        callScript = jsInvocation[KEY_CALL_SCRIPT] as? String
        jsInvocation = json[KEY_JS_INVOCATION] as? Map<*, *> ?: emptyMap<String, String>()
        callPlaceholder = jsInvocation[KEY_CALL_PLACEHOLDER] as? String
    }

    companion object {
        private const val KEY_JS_INVOCATION = "js_invocation"
        private const val KEY_CALL_PLACEHOLDER = "call_placeholder"
        private const val KEY_CALL_SCRIPT = "call_script"
    }
}
