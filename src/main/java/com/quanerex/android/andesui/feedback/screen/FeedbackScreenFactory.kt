package com.quanerex.android.andesui.feedback.screen

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanerex.android.andesui.R
import feedbackscreen.FeedbackScreenComponent

/**
 * Builds the full-screen feedback view of a component: image, title, subtitle, error code and
 * button, each left out when the component gives none, in a content block (id error_screen_content)
 * inside the returned root. The component's view-created action runs once the view is built.
 */
object FeedbackScreenFactory {

    fun create(context: Context, component: FeedbackScreenComponent): View {
        val content = component.createView()
        val screen = LinearLayout(context).apply {
            id = R.id.error_screen_content
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        content.imageDrawable?.let { screen.addView(ImageView(context).apply { setImageDrawable(it) }) }
        screen.addView(TextView(context).apply { text = content.title })
        screen.addView(TextView(context).apply { text = content.subtitle })
        component.getErrorCode()?.let { screen.addView(TextView(context).apply { text = it }) }
        content.emptyStateButton?.let { button ->
            screen.addView(Button(context).apply {
                text = button.text
                setOnClickListener(button.callback)
            })
        }
        component.getViewCreatedAction().invoke()
        return FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            addView(screen)
        }
    }
}
