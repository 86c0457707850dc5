package modalbuilder

import app.andes.AndesButtonGroupCreator
import app.andes.ModalContent
import com.quanerex.android.andesui.modal.card.dialogfragment.AndesDialogFragment

/**
 * Builds a card modal from its content, with actions run when it shows and when it closes.
 */
class AndesModalBuilder private constructor(content: ModalContent) {

    private val modal = AndesDialogFragment().also { it.content = content }

    fun setDismissible(dismissible: Boolean) = apply { modal.isCancelable = dismissible }

    /**
     * Modals are dialogs of their own, so a new one always stacks over those already showing.
     */
    fun setStack(stack: Boolean) = this

    fun setOnCloseAction(action: () -> Unit) = apply { modal.onCloseAction = action }

    fun setOnShowAction(action: () -> Unit) = apply { modal.onShowAction = action }

    /**
     * The buttons of the modal, built once its content is ready.
     */
    fun setTouchOutsideDismisses(listener: AndesButtonGroupCreator) = apply { modal.buttonGroupCreator = listener }

    fun build() = modal

    companion object {
        @JvmStatic
        fun withContent(content: ModalContent) = AndesModalBuilder(content)
    }
}
