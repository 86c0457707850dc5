/*
 * Converts a Bundle into a map, turning nested Bundles into nested maps and leaving out keys whose
 * value is null.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import android.os.Bundle

fun Bundle.toMap(): Map<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    keySet().forEach { key ->
        val value = get(key)
        if (value != null) {
            map[key] = when (value) {
                is Bundle -> value.toMap()
                else -> value
            }
        }
    }
    return map
}
