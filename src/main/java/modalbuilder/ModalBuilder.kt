/*
 * Configures one AndesDialogFragment, made with the content when the builder is created. Each
 * option sets a property on it and returns the builder, so the calls chain.
 */
package modalbuilder

import app.andes.AndesButtonGroupCreator
import app.andes.ModalContent
import com.quanerex.android.andesui.modal.card.dialogfragment.AndesDialogFragment

/**
 * Builds a card modal from its content.
 */
class ModalBuilder private constructor(private val content: ModalContent) {

    private val modal = AndesDialogFragment().also { it.content = content }

    fun withCancellableOnClickOutside(cancellable: Boolean) = apply { modal.isCancelable = cancellable }

    fun withScrollableContent(scrollable: Boolean) = apply { modal.scrollableContent = scrollable }

    fun onContentReady(listener: AndesButtonGroupCreator) = apply { modal.buttonGroupCreator = listener }

    /**
     * Every call returns that same fragment; calling it again does not make a new dialog.
     */
    fun build() = modal

    companion object {
        @JvmStatic
        fun withData(content: ModalContent) = ModalBuilder(content)
    }
}
