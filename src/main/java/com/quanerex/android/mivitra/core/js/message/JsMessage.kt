/*
 * Holds one bridge protocol message, built from a parsed JSON map and turned back into a map by
 * getExtras, with the same four keys in both directions; args stay untyped until read as a map or
 * a list of maps.
 */
package com.quanerex.android.mivitra.core.js.message

import com.quanerex.android.commons.serialization.annotations.Model
import app.common.params.ExtraDataProvider

@Model
class JsMessage(
    var messageType: String = "native_request",
    var method: String?,
    val callbackId: Int? = null,
    private var args: Any?
) : ExtraDataProvider {

    companion object {
        private const val PROTOCOL_MESSAGE_TYPE_FIELD_NAME = "message_type"
        private const val PROTOCOL_METHOD_FIELD_NAME = "method"
        private const val PROTOCOL_CALLBACK_MESSAGE_FIELD_NAME = "callback_msg"
        private const val PROTOCOL_ARGS_FIELD_NAME = "args"
    }

    /**
     * A missing message_type becomes "", which matches neither "js_request" nor
     * "js_execution_result". callback_msg uses a safe cast, so a non-Int number gives null, while
     * a non-string message_type or method throws ClassCastException.
     */
    constructor(json: Map<String, Any?>) : this(
        messageType = json[PROTOCOL_MESSAGE_TYPE_FIELD_NAME] as String? ?: "",
        method = json[PROTOCOL_METHOD_FIELD_NAME] as String?,
        callbackId = json[PROTOCOL_CALLBACK_MESSAGE_FIELD_NAME] as? Int,
        args = json[PROTOCOL_ARGS_FIELD_NAME]
    )

    private val valueAdapter = MessageValueAdapter()

    /**
     * Null args, callbackId and method are left out rather than sent as null, while message_type
     * is always present.
     */
    override fun getExtras(): Map<String, Any> {
        val extras: MutableMap<String, Any> = mutableMapOf()
        args?.let { extras[PROTOCOL_ARGS_FIELD_NAME] = it }
        callbackId?.let { extras[PROTOCOL_CALLBACK_MESSAGE_FIELD_NAME] = it }
        extras[PROTOCOL_MESSAGE_TYPE_FIELD_NAME] = messageType
        method?.let { extras[PROTOCOL_METHOD_FIELD_NAME] = it }
        return extras
    }

    fun getArgList(): List<Map<String, Any?>>? = args?.let(valueAdapter::asMapList)

    fun getArgMap(): Map<String, Any?>? = args?.let(valueAdapter::asMap)

    fun setArgsFrom(mappable: ExtraDataProvider) {
        args = mappable.getExtras()
    }
}
