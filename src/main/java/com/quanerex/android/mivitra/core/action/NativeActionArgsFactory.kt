/*
 * Builds NativeActionArgs either from key-value pairs or from an existing map.
 */
package com.quanerex.android.mivitra.core.action

fun create(vararg args: Pair<String, Any>): NativeActionArgs {
    return NativeActionArgs(args.toMap())
}

fun Map<String, Any>.fromMap(): NativeActionArgs {
    return NativeActionArgs(this)
}
