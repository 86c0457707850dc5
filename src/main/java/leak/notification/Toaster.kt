/*
 * Builds a long-duration toast whose message text view shows an icon on its left, spaced from the
 * text by a dimension resource. Callers must still call show.
 */
package leak.notification

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import android.widget.Toast
import leakresources.DimenIds
import leakresources.DrawableIds

object Toaster {

    @SuppressLint("ShowToast")
    fun makeToast(activity: Activity, text: CharSequence): Toast {
        val toast: Toast = Toast.makeText(activity, text, Toast.LENGTH_LONG)
        val messageTextView: TextView = toast.view!!.requireViewById(android.R.id.message)
        // Zero ids for the top, right and bottom positions leave those sides without a drawable.
        messageTextView.setCompoundDrawablesWithIntrinsicBounds(
            DrawableIds.toastIcon,
            0,
            0,
            0
        )
        messageTextView.compoundDrawablePadding = activity.resources.getDimensionPixelSize(DimenIds.toastIconPadding)
        return toast
    }
}
