/*
 * Groups five mutable lists of listeners for native commands and startup, their results and their
 * failures. Callers can empty every list at once or merge another set's lists into this one.
 */
package com.quanerex.android.mivitra.core.action

data class NativeActionListeners(
    val commandListeners: MutableList<ActionExecutor> = mutableListOf(),
    val startupListeners: MutableList<ActionBatchExecutor> = mutableListOf(),
    val commandResultListeners: MutableList<CommandResultListener> = mutableListOf(),
    val commandFailedListeners: MutableList<ActionCallback> = mutableListOf(),
    val startupFailedListeners: MutableList<JsResultsListener> = mutableListOf()
) {

    fun clearAll() {
        commandListeners.clear()
        startupListeners.clear()
        commandResultListeners.clear()
        commandFailedListeners.clear()
        startupFailedListeners.clear()
    }

    /**
     * Appends rather than replaces, so adding the same set twice leaves duplicate listeners; the
     * source lists are only read and keep their contents.
     */
    fun addAllListeners(newListeners: NativeActionListeners) {
        commandListeners.addAll(newListeners.commandListeners)
        startupListeners.addAll(newListeners.startupListeners)
        commandResultListeners.addAll(newListeners.commandResultListeners)
        commandFailedListeners.addAll(newListeners.commandFailedListeners)
        startupFailedListeners.addAll(newListeners.startupFailedListeners)
    }
}
