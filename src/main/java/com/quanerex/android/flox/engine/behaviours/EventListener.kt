/*
 * Callback contract that receives one event as a string-keyed map.
 */
package com.quanerex.android.flox.engine.behaviours

interface EventListener {
    fun onEvent(map: Map<String, Any>)
}
