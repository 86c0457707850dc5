/*
 * Abstract root exception that extends Throwable directly with the given message.
 */
package com.quanerex.android.dynamic.exceptions

abstract class PlayCoreException(exceptionMessage: String) : Throwable(exceptionMessage)
