/*
 * Lays out a vertical column: a close button at the end only when the button group config has a
 * close listener, then a header block, then the body and the button group when they are given. The
 * header holds assetView, the title and an optional description, with a background colour only for
 * a custom header colour. assetView exists before init runs, so setFeedbackScreenAsset can fill it
 * both while the screen is built and later on.
 */
package com.quanerex.android.andesui.feedback.screen

import actions.ButtonGroupConfig
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenAsset
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenHeader
import header.HeaderColor

/**
 * The UI kit's feedback screen: a close button when the button group has a close listener, a header
 * (its image, title and description) in the header colour, then the body and the button group.
 */
class AndesFeedbackScreenView(
    context: Context,
    headerColor: HeaderColor,
    header: FeedbackScreenHeader,
    body: View?,
    buttonGroupConfig: ButtonGroupConfig?
) : LinearLayout(context) {

    private val assetView = ImageView(context)

    init {
        orientation = VERTICAL
        buttonGroupConfig?.closeListener?.let { listener ->
            addView(Button(context).apply {
                text = "\u00d7"
                contentDescription = "close"
                setOnClickListener(listener)
            }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
        }
        val headerView = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            // Only a custom colour paints the header; any other HeaderColor leaves the default
            // background.
            if (headerColor is HeaderColor.CustomColor) setBackgroundColor(headerColor.color.argb)
            addView(assetView)
            addView(TextView(context).apply { text = header.title.text })
            header.title.description?.let { description -> addView(TextView(context).apply { text = description.text }) }
        }
        addView(headerView)
        // Runs after assetView is inside the header, so the image appears in place above the
        // title.
        header.asset?.let { setFeedbackScreenAsset(it) }
        body?.let { addView(it) }
        buttonGroupConfig?.let { addView(it.buttonGroup) }
    }

    fun setFeedbackScreenAsset(asset: FeedbackScreenAsset) {
        // Image is the only kind of asset, so this sets the drawable; its style is not used here.
        when (asset) {
            is FeedbackScreenAsset.Image -> assetView.setImageDrawable(asset.drawable)
        }
    }
}
