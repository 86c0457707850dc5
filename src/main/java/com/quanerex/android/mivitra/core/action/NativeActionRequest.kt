package com.quanerex.android.mivitra.core.action

/**
 * Represents a request to execute a native action.
 *
 * @param action The name of the action to execute.
 * @param args The arguments required to execute the action.
 */
data class NativeActionRequest(val action: String, val args: NativeActionArgs)
