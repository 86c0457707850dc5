package flox.support

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class AccessibilityDelegates {
    /**
     * Sets a custom AccessibilityDelegateCompat to the given view that marks it
     * as a heading when isHeading is true and also applies the given title as the
     * content description of the view.
     *
     * @param view      The view that needs to be set up.
     * @param title     The title to be set as content description of the view.
     * @param isHeading A flag indicating whether the view is a heading.
     */
    fun applyAccessibilityTitle(view: View, title: String, isHeading: Boolean) {
        // Replaces any delegate already set on the view.
        ViewCompat.setAccessibilityDelegate(
            view,
            TitleAccessibilityDelegate(isHeading = isHeading, title = title)
        )
    }

    private class TitleAccessibilityDelegate(
        private val isHeading: Boolean,
        private val title: String
    ) : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            // Super runs first so the default node info is kept; the two lines below then override
            // it.
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.isHeading = isHeading
            // The title replaces any content description the view already has.
            info.contentDescription = title
        }
    }
}
