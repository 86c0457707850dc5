/*
 * Turns a JsMessage into JavaScript by filling a script template. The connect handler stores the
 * template and its placeholder token through the two setters, and buildScript later serializes the
 * message extras with the page URL and swaps that text into the template.
 */
package com.quanerex.android.mivitra.core.js

import com.quanerex.android.mivitra.core.js.message.JsMessage
import app.common.params.WebKitMessageBridge

class JavascriptScriptBuilder {

    private var placeholder: String? = null
    private var script: String? = null

    // Puts the serialized message in place of the placeholder inside the script sent on connect.
    fun buildScript(message: JsMessage, url: String?, parserWrapper: WebKitMessageBridge): String {
        val param = parserWrapper.serialize(message.extras, url)
        val currentScript = script
        val currentPlaceholder = placeholder
        // Until both a script and a placeholder are set, the result is an empty string, which the
        // channel's runJavascript then skips. Otherwise every occurrence of the placeholder is
        // replaced.
        if (currentScript == null || currentPlaceholder == null) return DEFAULT
        return currentScript.replace(currentPlaceholder, param)
    }

    fun setPlaceholder(placeholder: String?) {
        this.placeholder = placeholder
    }

    fun setScript(script: String?) {
        this.script = script
    }

    companion object {
        private const val DEFAULT = ""
    }
}
