/*
 * Displays a `PopUp` passed in the arguments under "popup", with a title and up to two action
 * buttons. Clicking a button records its action and dismisses the dialog. `onDismiss` then reports
 * the recorded action to the listener registered through `setActionListener`. A dismissal that
 * does not come from a button reports null.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.PopUp
import com.quanerex.android.ui.widgets.MeliDialog
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper

internal class ConfirmationDialog : MeliDialog() {

    private var listener: ActionListener? = null
    private var selectedAction: Action? = null

    /**
     * This runs on every dismissal. `selectedAction` is only set by a button click immediately
     * before `dismiss()`, so other dismissals pass null. With no listener set, nothing is
     * reported.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (listener != null) {
            listener!!.onActionSelected(selectedAction)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the argument is missing, `popUp` is null. The title is then set to null and neither
        // button is configured.
        val popUp: PopUp? = arguments?.getParcelable("popup")

        requireView().findViewById<TextView>(ResourceIds.popup_title)!!.text =
            popUp?.title

        val primaryButton = popUp?.primaryButton
        primaryButton?.let { action ->
            val button = requireView().findViewById<AndesButton>(ResourceIds.popup_primary_button)!!
            // A button is configured only when its action has a non-null type, although the type's
            // value itself is not read. Otherwise the button keeps its layout state.
            action.type?.let {
                button.hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
                button.text = action.label
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    selectedAction = action
                    dismiss()
                }
            }
        }

        val secondaryButton = popUp?.secondaryButton
        secondaryButton?.let { action ->
            val button = requireView().findViewById<AndesButton>(ResourceIds.popup_secondary_button)!!
            action.type?.let {
                button.hierarchy = ButtonHierarchyMapper.toHierarchy(action.viewType)
                button.text = action.label
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    selectedAction = action
                    dismiss()
                }
            }
        }
    }

    /**
     * The listener lives only in this field. It has to be set before the dialog is dismissed for
     * the selection to be delivered.
     */
    fun setActionListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return LayoutIds2.confirmation_dialog
    }

    interface ActionListener {
        fun onActionSelected(popUpAction: Action?)
    }

    companion object Factory {
        fun create(): ConfirmationDialog {
            return ConfirmationDialog()
        }
    }
}
