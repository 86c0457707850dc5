/*
 * Holds one value behind get and set, and lets subclasses veto or react to each write: set asks
 * beforeChange first, stores the new value only on true, then calls afterChange with the old and
 * new values.
 */
package app.accessors

import x80.PropertyArray

abstract class ObservableProperty<V>(initialValue: V) : ValueAccessor<Any?, V> {
    private var value = initialValue

    override fun set(thisRef: Any?, property: PropertyArray<*>, newValue: V) {
        val oldValue = value
        if (beforeChange(property, oldValue, newValue)) {
            // A false from beforeChange keeps the old value and skips afterChange.
            value = newValue
            afterChange(property, oldValue, newValue)
        }
    }

    override fun get(thisRef: Any?, property: PropertyArray<*>): V = value

    protected open fun beforeChange(
        property: PropertyArray<*>,
        oldValue: V,
        newValue: V
    ): Boolean {
        return true
    }

    protected open fun afterChange(
        property: PropertyArray<*>,
        oldValue: V,
        newValue: V
    ) {
    }
}
