package com.quanerex.android.authentication.networking

/**
 * Holds one value, which stays null until a subclass assigns it.
 */
abstract class ValueHolder<T> {

    var value: T? = null
}
