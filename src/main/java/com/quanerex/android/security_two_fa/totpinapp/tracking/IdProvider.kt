/*
 * Contract for any source that supplies an identifier string.
 */
package com.quanerex.android.security_two_fa.totpinapp.tracking

interface IdProvider {

    fun id(): String
}
