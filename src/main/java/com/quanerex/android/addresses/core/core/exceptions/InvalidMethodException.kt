/*
 * Error telling callers to use a replacement method instead of the named one.
 */
package com.quanerex.android.addresses.core.core.exceptions

class InvalidMethodException(
    method: String,
    actualMethod: String,
): AddressesCoreException("You shouldn't use the method $method. Use $actualMethod instead.")
