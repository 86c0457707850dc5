/*
 * Keeps a wrapped Exception privately behind a fixed message text.
 */
package com.quanerex.android.dynamic.exceptions

class PlayCoreInternalError(private val exception: Exception) : PlayCoreException("Internal error in google play service")
