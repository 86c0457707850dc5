/*
 * Exception type that carries only a message string and no cause.
 */
package com.quanerex.android.mivitra.core.error

class WebkitStartupException(errorMessage: String) : Exception(errorMessage)
