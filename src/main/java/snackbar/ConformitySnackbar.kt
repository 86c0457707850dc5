package snackbar

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.button.TextButton
import com.google.android.material.snackbar.Snackbar
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import snackbarcallback.SnackbarCallback

/**
 * A message at the bottom of the screen that [view] belongs to, coloured by its [type], with an
 * optional action button.
 */
class ConformitySnackbar @JvmOverloads constructor(
    context: Context,
    view: View,
    type: AndesSnackbarType,
    private val text: String,
    duration: AndesSnackbarDuration,
    action: TextButton? = null
) {
    private val snackbar = Snackbar.make(view, text, duration.milliseconds)

    init {
        snackbar.view.setBackgroundColor(ContextCompat.getColor(context, type.backgroundColor))
        action?.let { setAction(it) }
    }

    fun setAction(action: TextButton) {
        snackbar.setAction(action.text, action.callback)
    }

    /**
     * Runs when the message itself is tapped.
     */
    fun setOnClickListener(listener: View.OnClickListener) {
        snackbar.view.setOnClickListener(listener)
    }

    /**
     * Shows the error code under the message.
     */
    fun setErrorCode(code: String?) {
        snackbar.setText(if (code == null) text else "$text\n$code")
    }

    fun setDuration(duration: AndesSnackbarDuration) {
        snackbar.duration = duration.milliseconds
    }

    fun addCallback(callback: SnackbarCallback) {
        snackbar.addCallback(object : Snackbar.Callback() {
            override fun onShown(sb: Snackbar) = callback.onShown()

            override fun onDismissed(transientBottomBar: Snackbar, event: Int) = callback.onDismissed()
        })
    }

    fun show() = snackbar.show()

    fun dismiss() = snackbar.dismiss()
}
