/*
 * The overridden message stays nullable, and null becomes empty text for the base class.
 */
package com.quanerex.android.dynamic.exceptions

class InstallationFailedException(override val message: String?) : PlayCoreException(message ?: "")
