/*
 * Makes a bottom sheet usable through accessibility services. The host view is reported as
 * dismissable and offers dismiss and expand actions. Those actions are routed to the
 * BottomSheetBehavior, which hides or expands the sheet.
 */
package app.sheet

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetAccessibilityDelegate(
    private val behavior: BottomSheetBehavior<View>
) : View.AccessibilityDelegate() {
    private fun AccessibilityNodeInfo.addDismissAndExpandActions() {
        addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS)
        addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_EXPAND)
    }

    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfo
    ) {
        // The superclass fills in the default node data first, and these additions are layered on
        // top of it.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isDismissable = true
        info.addDismissAndExpandActions()
    }

    override fun performAccessibilityAction(
        host: View,
        action: Int,
        args: Bundle?
    ): Boolean {
        // Returning true reports the action as handled. Any other action falls back to the default
        // handling.
        return when (action) {
            AccessibilityNodeInfo.AccessibilityAction.ACTION_DISMISS.id -> {
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
                true
            }

            AccessibilityNodeInfo.AccessibilityAction.ACTION_EXPAND.id -> {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                true
            }

            else -> super.performAccessibilityAction(host, action, args)
        }
    }
}
