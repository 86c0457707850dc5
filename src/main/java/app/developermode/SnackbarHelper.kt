/*
 * Builds a ConformitySnackbar from the given context, anchor view, type, title and duration and
 * shows it right away. No reference is kept, so each call creates a new snackbar.
 */
package app.developermode

import android.content.Context
import android.view.View
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import snackbar.ConformitySnackbar

object SnackbarHelper {

    fun show(
        context: Context,
        rootView: View,
        type: AndesSnackbarType,
        title: String,
        duration: AndesSnackbarDuration
    ) {
        ConformitySnackbar(context, rootView, type, title, duration)
            .show()
    }
}
