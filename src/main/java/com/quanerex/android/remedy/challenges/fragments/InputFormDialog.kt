/*
 * Hosts an input form inside a dialog and hands the submitted inputs to the registered
 * InputsSavedListener. Callers create the dialog, call setListener, and put the modal, row inputs,
 * position, counter and editing flag into its arguments. onViewCreated reads these values, shows
 * the modal title and places an InputFormFragment in the container, passing it the inputs and the
 * modal metadata. When that fragment submits through ModalListener, the dialog passes the list on
 * with its stored position and editing flag, then dismisses itself.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quanerex.android.remedy.dtos.Input
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.dtos.Modal
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.resources.ResourceStyles

class InputFormDialog: DialogFragment(), InputFormFragment.ModalListener {

    interface InputsSavedListener {
        fun onInputsSaved(inputModelList: List<InputModel>, position: Int, isForEditing: Boolean, counter: Int)
    }

    /**
     * Must be set through setListener before the child form submits; if it is unset, onModalSubmit
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var onBeneficiarySavedListener: InputsSavedListener

    /**
     * position and isForEditing are not used by the dialog itself; they are only passed back
     * unchanged in onInputsSaved.
     */
    private var position = -1
    private var counter = 1
    private var isForEditing: Boolean = false

    /**
     * counter here comes from the child form, not from the field, so the form's reported value is
     * the one the listener receives.
     */
    override fun onModalSubmit(mInputModelList: MutableList<InputModel>, counter: Int) {
        onBeneficiarySavedListener.onInputsSaved(mInputModelList, position, isForEditing, counter)
        this.dismiss()
    }

    companion object {
        fun create(): InputFormDialog {
            return InputFormDialog()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            ResourceStyles.InputFormDialogStyle
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val modal: Modal? = arguments?.getParcelable("modal")
        val inputs: ArrayList<Input>? = arguments?.getParcelableArrayList("rowInputs")
        // When arguments are present, missing keys read as getInt's 0 and getBoolean's false; the
        // field defaults of -1 and 1 survive only when arguments is null.
        position = arguments?.getInt("position") ?: position
        counter = arguments?.getInt("counter") ?: counter
        isForEditing = arguments?.getBoolean("isForEditing") ?: false

        with(requireView()) {
            findViewById<TextView>(ResourceIds.textView_input_form_dialog_message)!!
                .text = modal?.title
        }

        val inputFormFragment = InputFormFragment.newInstance()
        inputFormFragment.setModalListener(this)
        inputFormFragment.arguments = Bundle().apply {
            // When editing, the row inputs from this dialog's arguments are forwarded; otherwise
            // the modal's own inputs are. Dynamic inputs are added only when the modal has a
            // non-empty list.
            putParcelableArrayList("inputs", if (isForEditing) inputs else modal?.inputs as ArrayList<out Parcelable>)
            modal?.dynamicInputs?.takeIf { it.isNotEmpty() }?.apply {
                putParcelableArrayList("dynamic_inputs", this as ArrayList<out Parcelable>)
            }
            putParcelable("modal_action", modal?.action)
            putBoolean("is_modal_mode", true)
            putBoolean("isForEditing", isForEditing)
            putInt("counter", counter)
        }
        // replace removes any fragment already in the container before adding the new form.
        childFragmentManager.beginTransaction().apply {
            replace(ResourceIds.container, inputFormFragment)
            commit()
        }

        with (requireView()) {
            findViewById<ImageView>(ResourceIds.imageView_input_form_dialog_close)!!
                .setOnClickListener {
                    onCloseClicked()
                }
        }
    }

    private fun onCloseClicked() {
        dismiss()
    }

    fun setListener(listener: InputsSavedListener) {
        this.onBeneficiarySavedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds2.remedy_dialog_input_form, container, false)
    }
}
