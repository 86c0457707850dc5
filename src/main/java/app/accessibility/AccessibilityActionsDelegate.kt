/*
 * Gives a property delegate whose value is the accessibility action map for the provider's current
 * text, and keeps the last built map so that repeated reads of unchanged text return the same map
 * instance.
 */
package app.accessibility

import android.content.res.Resources
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

internal class AccessibilityActionsDelegate(private val textProvider: () -> Pair<Resources, CharSequence>) :
    ReadOnlyProperty<Any?, Map<Int, Pair<AccessibilityNodeInfo.AccessibilityAction, (View) -> Unit>>> {
    private var actions: Map<Int, Pair<AccessibilityNodeInfo.AccessibilityAction, (View) -> Unit>> = emptyMap()
    private var cachedText: CharSequence = ""

    override fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ): Map<Int, Pair<AccessibilityNodeInfo.AccessibilityAction, (View) -> Unit>> {
        val (resources, text) = textProvider.invoke()

        // The provider is still called on every read; only the rebuild is skipped while the text
        // stays equal to the cached text.
        if (text != cachedText) {
            cachedText = text
            actions =
                buildAccessibilityActions(
                    resources = resources,
                    text = cachedText
                )
        }

        return actions
    }
}
