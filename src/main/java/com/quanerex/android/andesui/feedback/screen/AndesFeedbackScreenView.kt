package com.quanerex.android.andesui.feedback.screen

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import com.quanerex.android.andesui.feedback.screen.header.a_2

/**
 * The UI kit's feedback screen: its header image on top of its content.
 */
class AndesFeedbackScreenView(context: Context) : LinearLayout(context) {

    private val assetView = ImageView(context).also { addView(it) }

    init {
        orientation = VERTICAL
    }

    fun setFeedbackScreenAsset(asset: a_2) {
        when (asset) {
            is a_2.b_2 -> assetView.setImageDrawable(asset.drawable)
        }
    }
}
