/*
 * A ConstraintLayout row that inflates the error item layout into itself and shows a title and a
 * description, built for each entry of the query parameter error list.
 */
package com.quanerex.android.mivitra.page.ui.error

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanerex.android.andesui.textview.AndesTextView
import resources2.Layouts
import resources2.ViewIds

internal class ErrorItemView(context: Context) : ConstraintLayout(context) {
    private var titleText: AndesTextView? = null
    private var descriptionText: AndesTextView? = null

    init {
        LayoutInflater.from(context).inflate(Layouts.fragment_error_item_view, this)
        bindViews()
    }

    private fun bindViews() {
        titleText = findViewById(ViewIds.error_message_title_view)
        descriptionText = findViewById(ViewIds.error_message_description_view)
    }

    /**
     * Texts are set only on views the layout supplied.
     */
    fun setContent(title: String, description: String) {
        titleText?.text = title
        descriptionText?.text = description
    }
}
