/*
 * Plain Throwable outside the PlayCoreException hierarchy that carries only a message.
 */
package com.quanerex.android.dynamic.exceptions

class UnknownModuleException(message: String) : Throwable(message)
