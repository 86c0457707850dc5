/*
 * Builds a large empty-state illustration from a configuration. A loud-hierarchy button labelled
 * with the configuration's button text is attached as the view's action.
 */
package app.emptystate

import android.content.Context
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.andesui.emptystate.AndesEmptyStateIllustration
import com.quanerex.android.andesui.emptystate.size.AndesEmptyStateIllustrationSize

class EmptyStateBuilder {
    fun build(context: Context, configuration: EmptyStateConfiguration): AndesEmptyStateIllustration =
        AndesEmptyStateIllustration(
            context = context,
            title = configuration.title,
            body = configuration.body,
            size = AndesEmptyStateIllustrationSize.LARGE,
            image = configuration.image
        ).also { view ->
            AndesButton(
                context = context,
                hierarchy = AndesButtonHierarchy.LOUD,
                label = configuration.buttonText
            ).apply {
                // The callback runs on each click rather than at build time, so the
                // configuration's lambda may be invoked many times or never.
                setOnClickListener { configuration.buttonAction() }
            }.also { view.setAction(it) }
        }
}
