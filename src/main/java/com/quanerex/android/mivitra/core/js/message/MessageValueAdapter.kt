/*
 * Casts raw message args to a map or a list of maps; a wrong shape gives null and non-map list
 * elements are dropped.
 */
package com.quanerex.android.mivitra.core.js.message

internal class MessageValueAdapter {

    @Suppress("UNCHECKED_CAST")
    fun asMapList(value: Any): List<Map<String, Any?>>? = (value as? List<*>)?.mapNotNull {
        (it as? Map<*, *>) as? Map<String, Any?>
    }

    @Suppress("UNCHECKED_CAST")
    fun asMap(value: Any): Map<String, Any?>? = value as? Map<String, Any?>
}
