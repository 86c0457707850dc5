/*
 * Wraps one AndesDialogFragment. create sets the fragment's content view at once, and each setter
 * changes that same fragment and returns the builder for chaining. build hands the fragment back.
 */
package builders

import android.view.View
import app.andes.AndesButtonGroupCreator
import com.quanerex.android.andesui.modal.card.dialogfragment.AndesDialogFragment

/**
 * Builds a card modal around a view of its own.
 */
class ModalCreationBuilder private constructor(view: View) {

    private val modal = AndesDialogFragment().also { it.contentView = view }

    fun setButtonGroupCreator(listener: AndesButtonGroupCreator) = apply { modal.buttonGroupCreator = listener }

    fun setHideOnDismiss(hide: Boolean) = apply { modal.hideOnDismiss = hide }

    /**
     * Calling build twice returns the same fragment instance.
     */
    fun build() = modal

    companion object {
        @JvmStatic
        fun create(view: View) = ModalCreationBuilder(view)
    }
}
