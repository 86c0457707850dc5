/*
 * Contract for any source that supplies a path string.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

interface PathProvider {

    fun path(): String
}
