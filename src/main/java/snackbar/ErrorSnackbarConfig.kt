/*
 * Carries the message and optional retry listener for an error snackbar. Equality, hash code and
 * toString use only message and retryListener, so two configs that differ only in actionLabel
 * compare equal.
 */
package snackbar

import android.view.View

class ErrorSnackbarConfig(
    val message: String,
    val retryListener: View.OnClickListener?,
) {
    val secondaryMessage: String? = null

    var actionLabel: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorSnackbarConfig) return false

        if (message != other.message) return false
        if (retryListener != other.retryListener) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // A null listener contributes 0, which is consistent with equals treating two null
        // listeners as equal.
        result = 31 * result + (retryListener?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ErrorSnackbarConfig(message=$message, retryListener=$retryListener)"
    }
}
