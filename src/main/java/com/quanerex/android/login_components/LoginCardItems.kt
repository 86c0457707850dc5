/*
 * A ConstraintLayout that inflates login_card_items into itself when it is built, then lets
 * callers set the card's title and list delegate together through one method.
 */
package com.quanerex.android.login_components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import card.binding.CardListBinding
import cardresources.R
import com.quanerex.android.andesui.list.utils.AndesListDelegate

class LoginCardItems(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Passing this as the root attaches the inflated layout to this view, and the binding then
     * wraps that root.
     */
    private val binding = CardListBinding.bind(LayoutInflater.from(context).inflate(R.layout.login_card_items, this))

    fun setTitleAndDelegate(title: String, listDelegate: AndesListDelegate) {
        binding.title.text = title
        binding.list.delegate = listDelegate
    }
}
