package snackbar

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import app.button.TextButton
import com.google.android.material.snackbar.Snackbar
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType

/**
 * The app's snackbar: a short message at the bottom of the screen, coloured by its type, that
 * stays for its duration and may offer one action.
 */
class ConformitySnackbar @JvmOverloads constructor(
    context: Context,
    view: View,
    type: AndesSnackbarType,
    text: String,
    duration: AndesSnackbarDuration,
    action: TextButton? = null
) {
    private val snackbar = Snackbar.make(view, text, duration.milliseconds).apply {
        this.view.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, type.backgroundColor))
    }

    init {
        action?.let { setAction(it) }
    }

    fun setAction(action: TextButton) {
        snackbar.setAction(action.text, action.callback)
    }

    /**
     * Listens to taps on the message itself.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        snackbar.view.setOnClickListener(listener)
    }

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()

    fun isShown(): Boolean = snackbar.isShown
}
