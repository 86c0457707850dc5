package utils

import java.lang.ref.WeakReference
import kotlin.properties.ReadOnlyProperty

/**
 * A property that holds this value weakly: it reads null once the value is gone.
 */
fun <T : Any> T.nullable(): ReadOnlyProperty<Any?, T?> {
    val reference = WeakReference(this)
    return ReadOnlyProperty { _, _ -> reference.get() }
}
