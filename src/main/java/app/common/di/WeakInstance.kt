/*
 * Holds a value through a WeakReference, so value becomes null once the garbage collector has
 * reclaimed the referent.
 */
package app.common.di

import java.lang.ref.WeakReference

class WeakInstance<T : Any>(value: T) {

    private val reference = WeakReference(value)

    val value: T?
        get() = reference.get()
}
