package delegates

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Holds its value weakly: reads give null once the value was collected.
 */
class WeakReferenceDelegate<T>(value: T) : ReadWriteProperty<Any?, T> {
    private var reference = WeakReference(value)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = reference.get() as T

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        reference = WeakReference(value)
    }
}
