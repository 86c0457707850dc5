/*
 * Shows a floating menu of list rows under the text field and closes it once a row is clicked. The
 * caller's list delegate is wrapped so that each row click also dismisses the menu.
 * showSuggestions and hideSuggestions open and close the menu, and the show and dismiss listeners
 * pass straight to it. Touches on the inner text component are also reported to an optional
 * callback.
 */
package com.quanerex.android.andesui.textfield

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import com.quanerex.android.andesui.floatingmenu.AndesFloatingMenu
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.type.AndesListType
import com.quanerex.android.andesui.list.utils.AndesListDelegate

/**
 * A text field whose suggestions, the rows of a list delegate, float in a menu under it. Picking a
 * row closes the menu.
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class AndesTextfieldAutocomplete(context: Context) : AndesTextfield(context) {

    private val suggestions = AndesList(context, AndesListViewItemSize.MEDIUM, AndesListType.SIMPLE)
    private val menu = AndesFloatingMenu(suggestions)
    private var onTouch: ((MotionEvent) -> Unit)? = null

    init {
        // Returning false leaves the touch unconsumed, so the text component still handles focus,
        // cursor and typing; the callback only observes.
        textComponent.setOnTouchListener { _, event ->
            onTouch?.invoke(event)
            false
        }
    }

    fun setSuggestionsDelegate(delegate: AndesListDelegate) {
        // Kotlin delegation forwards every other member to the caller's delegate unchanged.
        suggestions.delegate = object : AndesListDelegate by delegate {
            override fun onItemClick(andesList: AndesList, position: Int) {
                delegate.onItemClick(andesList, position)
                hideSuggestions()
            }
        }
    }

    fun setOnDismissListener(listener: AndesFloatingMenu.OnDismissListener?) = menu.setOnDismissListener(listener)

    fun setOnShowListener(listener: AndesFloatingMenu.OnShowListener?) = menu.setOnShowListener(listener)

    fun setOnTouch(listener: (MotionEvent) -> Unit) {
        onTouch = listener
    }

    /** Shows the menu with the delegate's rows as they are now. */
    fun showSuggestions() {
        // Refreshes the rows first so the menu reflects the delegate's current data; with no
        // adapter the refresh is skipped.
        suggestions.adapter?.notifyDataSetChanged()
        menu.show(this)
    }

    fun hideSuggestions() = menu.dismiss()
}
