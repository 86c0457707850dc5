package com.quanerex.android.authentication.networking

/**
 * Holds one value, which stays null until a subclass assigns it, and builds it for a base URL.
 */
abstract class ValueHolder<T> {

    var value: T? = null

    abstract fun createService(baseUrl: String): T
}
