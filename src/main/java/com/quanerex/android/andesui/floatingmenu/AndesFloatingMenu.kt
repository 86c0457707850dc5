package com.quanerex.android.andesui.floatingmenu

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quanerex.android.andesui.list.AndesList

/**
 * A menu that floats under the view it is shown for, as wide as that view, holding a list.
 */
class AndesFloatingMenu(andesList: AndesList) {

    private val popup = PopupWindow(andesList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    private var onShowListener: OnShowListener? = null

    val isShowing get() = popup.isShowing

    fun show(anchor: View) {
        if (popup.isShowing) return
        popup.width = anchor.width
        popup.showAsDropDown(anchor)
        onShowListener?.onShow()
    }

    fun dismiss() = popup.dismiss()

    fun setOnDismissListener(listener: OnDismissListener?) = popup.setOnDismissListener { listener?.onDismiss() }

    fun setOnShowListener(listener: OnShowListener?) {
        onShowListener = listener
    }

    /** Told when the menu closes. */
    interface OnDismissListener {
        fun onDismiss()
    }

    /** Told when the menu opens. */
    interface OnShowListener {
        fun onShow()
    }
}
