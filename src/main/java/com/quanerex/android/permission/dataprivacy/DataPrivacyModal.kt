/*
 * Builds a dismissible modal dialog from HTML-formatted title and subtitle text, with a vertical
 * pair of accept and cancel buttons, and shows it on request. The constructor does all the work:
 * it parses the text into ModalContent, then createDialog passes that to AndesModalBuilder
 * together with the show and close callbacks and a lambda that builds the button group for the
 * modal it is given. Each button runs its PermissionCallback and then dismisses that modal. show
 * only displays the dialog fragment built once during construction.
 */
package com.quanerex.android.permission.dataprivacy

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution
import com.quanerex.android.andesui.modal.card.dialogfragment.AndesDialogFragment
import com.quanerex.android.permission.PermissionCallback
import app.andes.AndesButtonGroupData
import app.andes.ModalContent
import app.andes.ModalInterface
import modalbuilder.AndesModalBuilder

/**
 * Data Privacy Modal.
 */
class DataPrivacyModal @JvmOverloads constructor(
    context: FragmentActivity,
    title: String?,
    subtitle: String?,
    acceptText: String?,
    cancelText: String?,
    acceptListener: PermissionCallback?,
    cancelListener: PermissionCallback? = null,
    onShow: PermissionCallback? = null,
    onClose: PermissionCallback? = null
) {

    /**
     * Set only when the button-group lambda passed in createDialog runs; reading either field
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var acceptButton: AndesButton
    private lateinit var cancelButton: AndesButton

    /**
     * Declared before dialogFragment because property initializers run in order; moved below it,
     * content would be passed to createDialog before being assigned. API levels above N use the
     * mode-flag overload of Html.fromHtml, and lower levels use the deprecated single-argument
     * form.
     */
    private val content: ModalContent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            ModalContent(
                title = Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY),
                subtitle = Html.fromHtml(subtitle, Html.FROM_HTML_MODE_LEGACY)
            )
        } else {
            // Deprecated calls for compatibility.
            @Suppress("DEPRECATION")
            ModalContent(
                title = Html.fromHtml(title),
                subtitle = Html.fromHtml(subtitle)
            )
        }

    /**
     * Built once per instance during construction. A null acceptText or cancelText throws
     * NullPointerException here, so both texts are required even though the constructor parameters
     * accept null.
     */
    private val dialogFragment: AndesDialogFragment = createDialog(
        content,
        acceptText!!,
        cancelText!!,
        context,
        acceptListener,
        cancelListener,
        onShow,
        onClose
    )

    private fun createDialog(
        content: ModalContent,
        acceptText: String,
        cancelText: String,
        context: Context,
        acceptListener: PermissionCallback?,
        cancelListener: PermissionCallback?,
        onShow: PermissionCallback?,
        onClose: PermissionCallback?
    ) = AndesModalBuilder.withContent(content)
        .setDismissible(true)
        .setStack(true)
        .setOnCloseAction { onClose?.execute() }
        .setOnShowAction { onShow?.execute() }
        .setTouchOutsideDismisses { modal ->
            buildButtonGroup(
                context,
                acceptText,
                acceptListener,
                cancelText,
                cancelListener,
                modal
            )
        }.build()

    /**
     * The accept button comes first with LOUD hierarchy and the cancel button second with QUIET,
     * stacked vertically; `also` stores each created button in its field.
     */
    private fun buildButtonGroup(
        context: Context,
        acceptText: String,
        acceptListener: PermissionCallback?,
        cancelText: String,
        cancelListener: PermissionCallback?,
        modal: ModalInterface
    ) =
        AndesButtonGroupData(
            AndesButtonGroup(
                context,
                buttons = listOf(
                    createButton(
                        context,
                        modal,
                        acceptText,
                        acceptListener,
                        AndesButtonHierarchy.LOUD
                    ).also { acceptButton = it },
                    createButton(
                        context,
                        modal,
                        cancelText,
                        cancelListener,
                        AndesButtonHierarchy.QUIET
                    ).also { cancelButton = it }
                ),
                distribution = AndesButtonGroupDistribution.VERTICAL
            ),
            0
        )

    private fun createButton(
        context: Context,
        modal: ModalInterface,
        text: String,
        listener: PermissionCallback?,
        hierarchy: AndesButtonHierarchy
    ) = AndesButton(context, hierarchy = hierarchy, text = text).apply {
        setOnClickListener { onButtonClick(listener, modal, it) }
    }

    /**
     * A null listener still dismisses the modal. A non-null listener runs before dismiss is
     * called.
     */
    private fun onButtonClick(
        listener: PermissionCallback?,
        modal: ModalInterface,
        view: View
    ) {
        listener?.execute()
        modal.dismiss()
    }

    /**
     * Shows the modal on the screen.
     * @param context the activity context.
     */
    fun show(context: FragmentActivity) = dialogFragment.show(context)
}
