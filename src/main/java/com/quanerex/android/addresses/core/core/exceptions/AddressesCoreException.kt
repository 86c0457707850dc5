/*
 * Common unchecked base for core errors. The message defaults to empty and the cause to none.
 */
package com.quanerex.android.addresses.core.core.exceptions

abstract class AddressesCoreException(
    message: String = "",
    cause: Throwable? = null,
): RuntimeException(message, cause)
