/*
 * Only two log levels exist here: VERBOSE and ERROR.
 */
package com.quanerex.android.mivitra.utils.logger.level

enum class LogLevel {
    VERBOSE,
    ERROR
}
