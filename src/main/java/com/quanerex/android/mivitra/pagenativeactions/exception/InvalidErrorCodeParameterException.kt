/*
 * An IllegalArgumentException subtype that takes only a message.
 */
package com.quanerex.android.mivitra.pagenativeactions.exception

class InvalidErrorCodeParameterException(message: String) : IllegalArgumentException(message)
