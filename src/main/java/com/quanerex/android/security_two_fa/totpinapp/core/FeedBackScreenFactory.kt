/*
 * Builds an error-styled feedback screen from a nullable title, an optional description, a
 * drawable resource id and a status, and appends it to the given container. showFeedback puts
 * together three pieces: a header with the title, description and image, a vertical group of the
 * caller's buttons, and a colour chosen from the status. Each call creates a new view and adds it
 * to the container.
 */
package com.quanerex.android.security_two_fa.totpinapp.core

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import actions.ButtonGroupConfig
import app.feedback.FeedbackHeaderStyles
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.buttongroup.AndesButtonGroup
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution
import com.quanerex.android.andesui.feedback.screen.AndesFeedbackScreenView
import com.quanerex.android.andesui.feedback.screen.color.AndesFeedbackScreenColor
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenTitle
import com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenDescription
import header.HeaderColor

class FeedBackScreenFactory(
    private val title: String?,
    private val description: String?,
    private val imageDrawableId: Int,
    private val statusFeedback: StatusFeedback,
    private val container: ViewGroup,
    private val context: Context,
) {

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun buildHeaderImage(context: Context): com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenAsset {
        // The drawable is resolved with the context passed in, and the !! makes an unresolvable
        // drawable throw instead of producing a null asset.
        return com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenAsset.Image(context.getDrawable(imageDrawableId)!!, FeedbackHeaderStyles.Asset.DEFAULT)
    }

    private fun buildFeedbackType(): HeaderColor {
        // The when is used as a value, so it must cover every StatusFeedback constant. Adding a
        // constant to the enum without a branch here stops the build; ERROR maps to red.
        return HeaderColor.CustomColor(
            when (statusFeedback) {
                StatusFeedback.ERROR -> AndesFeedbackScreenColor.RED
            }
        )
    }

    fun showFeedback(andesButtonList: List<AndesButton>) {
        // The description is only shown when it has visible text
        val dispatcher = description?.takeIf { it.isNotBlank() }?.let { desc -> FeedbackScreenDescription(desc) }

        val buttonGroup = AndesButtonGroup(
            context = context,
            andesButtonList = andesButtonList,
            viewGroupDistribution = AndesButtonGroupDistribution.VERTICAL,
        )

        val buttonGroupConfig = ButtonGroupConfig(buttonGroup, null)
        // The title!! throws a NullPointerException when the factory was built with a null title,
        // even though the constructor accepts one.
        val headerConfig = com.quanerex.android.andesui.feedback.screen.header.FeedbackScreenHeader(
            FeedbackScreenTitle(title!!, dispatcher),
            buildHeaderImage(context = context),
        )

        val feedbackScreenView = AndesFeedbackScreenView(
            context,
            buildFeedbackType(),
            headerConfig,
            null,
            buttonGroupConfig,
        )
        // Nothing is removed first, so calling showFeedback twice leaves two screens stacked in
        // the same container.
        container.addView(feedbackScreenView)
    }

    enum class StatusFeedback {
        ERROR
    }
}
