/*
 * Speaks a loading message through accessibility when the state is loading. A false state
 * announces nothing.
 */
package ui.loading

import android.view.View
import app.resources5.StringIds

class LoadingAnnouncer {
    fun announceLoadingState(view: View, isLoading: Boolean) {
        if (isLoading) {
            view.announceForAccessibility(
                view.context.getString(StringIds.loadingStatusMessage)
            )
        }
    }
}
