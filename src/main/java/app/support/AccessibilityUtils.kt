/*
 * Static check, callable from Java, that reports whether accessibility is on together with touch
 * exploration.
 */
package app.support

import android.content.Context
import android.view.accessibility.AccessibilityManager

class AccessibilityUtils {

    companion object {

        @JvmStatic
        fun isAccessibilityEnabled(context: Context): Boolean {

            val accessibilityManager =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager

            // Both flags must be on; an enabled manager without touch exploration yields false.
            return accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled

        }
    }
}
