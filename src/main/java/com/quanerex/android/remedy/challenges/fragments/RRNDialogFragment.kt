/*
 * Shows a small dialog with an RRN input and two buttons. Cancel only dismisses the dialog, while
 * confirm checks the input and passes it to the listener before dismissing.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.ui.widgets.MeliDialog

/**
 * Dialog that asks for an RRN and hands it to listener on confirm. A dialog the framework
 * re-created has no listener.
 */
class RRNDialogFragment(val listener: RrnListener? = null) : MeliDialog() {
  override fun getLayoutId(): Int = LayoutIds2.dialog_rrn

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Both handlers ignore the clicked view argument and act on the fragment passed in, which is
    // this dialog.
    requireView().findViewById<AndesButton>(ResourceIds.rrn_cancel_button)!!.setOnClickListener { this.onCancelClicked(this, it) }
    requireView().findViewById<AndesButton>(ResourceIds.rrn_confirm_button)!!.setOnClickListener { this.onRrnConfirmClicked(this, it) }
  }

  private fun onRrnConfirmClicked(fragment: RRNDialogFragment, view: View) {
    // Only zero-length text is rejected, with a short toast, and the dialog stays open. Text made
    // only of spaces is accepted and passed on as entered.
    if (fragment.requireView().findViewById<EditText>(ResourceIds.rrn_input)!!.text.toString().isEmpty()) {
      Toast.makeText(fragment.context, "Tienes que completar con algún RRN", Toast.LENGTH_SHORT).show()
    } else {
      // The text is read again from the input field. With no listener the input is dropped, but
      // the dialog still closes.
      fragment.listener?.onRrnEntered(fragment.requireView().findViewById<EditText>(ResourceIds.rrn_input)!!.text.toString())
      fragment.dismiss()
    }
  }

  private fun onCancelClicked(fragment: RRNDialogFragment, view: View) {
    fragment.dismiss()
  }

  companion object

  interface RrnListener {
    fun onRrnEntered(rrn: String)
  }
}
