package com.quanerex.android.andesui.modal.card.dialogfragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.andes.AndesButtonGroupCreator
import app.andes.ModalContent
import app.andes.ModalInterface

/**
 * A card modal: the title and subtitle of its content, an optional view, and the buttons that its
 * listener builds once the content is ready. Shown as a dialog, or placed inside a container view.
 */
class AndesDialogFragment : DialogFragment(), ModalInterface {

    internal var content: ModalContent? = null
    internal var contentView: View? = null
    internal var buttonGroupCreator: AndesButtonGroupCreator? = null
    internal var scrollableContent = false
    internal var hideOnDismiss = false
    internal var onShowAction: (() -> Unit)? = null
    internal var onCloseAction: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        onShowAction?.invoke()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onCloseAction?.invoke()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val card = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content?.title?.let { card.addView(TextView(context).apply { text = it }) }
        content?.subtitle?.let { card.addView(TextView(context).apply { text = it }) }
        contentView?.let { view -> (view.parent as? ViewGroup)?.removeView(view); card.addView(view) }
        buttonGroupCreator?.let { card.addView(it.onContentReady(this).buttonGroup) }
        return if (scrollableContent) ScrollView(context).apply { addView(card) } else card
    }

    fun show(activity: FragmentActivity) = show(activity.supportFragmentManager, null)

    /**
     * Places the modal inside the view of the given id instead of a dialog window.
     */
    fun show(activity: FragmentActivity, containerViewId: Int, tag: String?) {
        showsDialog = false
        activity.supportFragmentManager.beginTransaction().add(containerViewId, this, tag).commit()
    }

    override fun dismiss() {
        if (hideOnDismiss) {
            parentFragmentManager.beginTransaction().hide(this).commit()
        } else {
            super.dismiss()
        }
    }
}
