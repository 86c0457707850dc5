/*
 * Builds a modal whose title and body are parsed from HTML, with a vertical group holding a loud
 * accept button above a quiet cancel button. The modal is built when the object is constructed,
 * but the buttons are created only when the modal reports that its content is ready. Each click
 * runs the caller's callback and then dismisses the modal. The callbacks are invoked only from
 * these button click listeners.
 */
package com.quanerex.android.data_privacy_helper.libdataprivacy.ui

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.andes.AndesButtonGroupData
import app.andes.AndesButtonGroupCreator
import app.andes.ModalContent
import app.andes.ModalInterface
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution
import com.quanerex.android.andesui.modal.card.dialogfragment.AndesDialogFragment
import modalbuilder.ModalBuilder

class PrivacyDialog(
    context: FragmentActivity,
    title: String,
    content: String,
    acceptText: String,
    cancelText: String,
    onAccept: () -> Unit,
    onCancel: () -> Unit
) {

    /**
     * Both buttons are assigned only in buildModalContent. Reading them before the modal has built
     * its content throws UninitializedPropertyAccessException.
     */
    lateinit var acceptButton: AndesButton
    lateinit var cancelButton: AndesButton

    /**
     * The two-argument fromHtml is used only when SDK_INT is above N. A device at exactly N takes
     * the deprecated single-argument branch.
     */
    private val modalData = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
        ModalContent(
            Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY),
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY),
            null, null, null
        )
    } else {
        @Suppress("DEPRECATION")
        ModalContent(
            Html.fromHtml(title), Html.fromHtml(content), null, null, null
        )
    }

    /**
     * This must stay below modalData, because property initializers run top to bottom and it reads
     * that value.
     */
    private val modal = createModal(
        modalData, acceptText, cancelText, context, onAccept, onCancel
    )

    private fun createModal(
        modalData: ModalContent,
        acceptText: String,
        cancelText: String,
        context: Context,
        onAccept: () -> Unit,
        onCancel: () -> Unit
    ): AndesDialogFragment {
        // The lambda captures the constructor values and runs later, when the modal builds its
        // content. As a side effect it sets acceptButton and cancelButton.
        val onDialogCreated = AndesButtonGroupCreator { modalInterface ->
            buildModalContent(context, acceptText, onAccept, cancelText, onCancel, modalInterface)
        }
        return ModalBuilder.withData(modalData).withCancellableOnClickOutside(true)
            .withScrollableContent(false).onContentReady(onDialogCreated).build()
    }

    private fun buildModalContent(
        context: Context,
        acceptText: String,
        onAccept: () -> Unit,
        cancelText: String,
        onCancel: () -> Unit,
        modalInterface: ModalInterface
    ): AndesButtonGroupData {
        acceptButton = createButton(
            context, modalInterface, acceptText, onAccept, AndesButtonHierarchy.LOUD
        )
        cancelButton = createButton(
            context, modalInterface, cancelText, onCancel, AndesButtonHierarchy.QUIET
        )
        val buttonGroup = AndesButtonGroup(
            context, listOf(
                acceptButton, cancelButton
            ), distribution = AndesButtonGroupDistribution.VERTICAL
        )
        return AndesButtonGroupData(buttonGroup, 0)
    }

    private fun createButton(
        context: Context,
        modalInterface: ModalInterface,
        text: String,
        onAction: () -> Unit,
        hierarchy: AndesButtonHierarchy
    ): AndesButton {
        val button = AndesButton(context, hierarchy = hierarchy, text = text)
        button.setOnClickListener {
            onButtonClick(onAction, modalInterface, it)
        }
        return button
    }

    /**
     * The callback runs before dismiss. If onAction throws, the modal stays open.
     */
    private fun onButtonClick(onAction: () -> Unit, modalInterface: ModalInterface, view: View) {
        onAction()
        modalInterface.dismiss()
    }

    /**
     * The modal is shown in the activity given here. The buttons were built with the activity
     * passed to the constructor.
     */
    fun show(context: FragmentActivity) = modal.show(context)
}
