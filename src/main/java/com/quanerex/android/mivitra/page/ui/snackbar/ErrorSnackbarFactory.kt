/*
 * Builds an untracked error snackbar with long duration, the given message and one text-button
 * action, attached to the given view group; the caller must call show on the result.
 */
package com.quanerex.android.mivitra.page.ui.snackbar

import android.view.ViewGroup
import app.button.TextButton
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import snackbar.ConformitySnackbar

// Is not a tracked one.
internal class ErrorSnackbarFactory {
    fun createErrorSnackbar(root: ViewGroup, message: String, action: TextButton) = ConformitySnackbar(
        context = root.context,
        view = root,
        type = AndesSnackbarType.ERROR,
        text = message,
        duration = AndesSnackbarDuration.LONG,
        action = action
    )
}
