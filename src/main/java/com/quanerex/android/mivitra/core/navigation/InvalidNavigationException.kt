/*
 * Plain Exception subclass that carries only a message string.
 */
package com.quanerex.android.mivitra.core.navigation

class InvalidNavigationException(message: String) : Exception(message)
