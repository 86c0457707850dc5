/*
 * Builds a full-width AndesMessage brick and maps MessageData onto it. Type and hierarchy are
 * looked up from strings, and body links become one link listener. The primary action, secondary
 * action and dismiss callbacks each send their configured FloxEvent lists through Flox. Unlike the
 * checkbox builder, the shared brick update runs first here, so the message-specific fields are
 * applied on top of it. A null field is skipped and keeps the view's earlier value.
 */
package com.quanerex.android.addresses.core.framework.flox.bricks.builders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import registration.BrickRegistration
import bodylinks.AndesMessageLink
import bodylinks.AndesMessageLinkListener
import com.quanerex.android.addresses.core.framework.flox.bricks.data.MessageData
import com.quanerex.android.andesui.message.AndesMessage
import com.quanerex.android.andesui.message.hierarchy.AndesMessageHierarchy
import com.quanerex.android.andesui.message.type.AndesMessageType
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.flox_models.FloxEvent
import com.quanerex.android.flox.engine.view_builders.FloxViewBuilder
import flox.extensions.sendEvents

@BrickRegistration(keys = ["addresses_message"], dataType = MessageData::class)
class MessageBrickViewBuilder : FloxViewBuilder<AndesMessage, MessageData>, BrickViewBuilder<AndesMessage, MessageData> {

    /**
     * The message starts with an empty body, and update sets the real text later.
     */
    override fun createView(flox: Flox) = AndesMessage(flox.currentContext, body = "").apply {
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun update(flox: Flox, view: AndesMessage, data: MessageData) {
        super<BrickViewBuilder>.update(flox, view, data)

        data.type?.let { view.type = AndesMessageType.fromString(it) }
        data.style?.let { view.hierarchy = AndesMessageHierarchy.fromString(it) }
        data.title?.let { view.title = it }
        data.body?.let { view.body = it }
        // All link ranges share one click handler. A tap on any range sends the same onClicked
        // events, whichever range was tapped.
        data.bodyLinks?.let { links ->
            view.bodyLinks = AndesMessageLinkListener(links.links.map {
                AndesMessageLink(startIndex = it.startIndex, endIndex = it.endIndex)
            }) {
                links.onClicked.sendEvents(flox)
            }
        }
        // The button label and the events both come from the same Action object.
        data.primaryAction?.let { primaryAction -> view.setupPrimaryAction(primaryAction.text) { dispatchPrimaryAction(primaryAction, flox, it) } }
        data.secondaryAction?.let { secondaryAction -> view.setupSecondaryAction(secondaryAction.text) { dispatchSecondaryAction(secondaryAction, flox, it) } }
        data.isDismissable?.let { view.isDismissable = it }
        // The dismiss callback is registered on its own, apart from isDismissable, which is
        // applied on the line before.
        data.onDismissed?.let { onDismissed -> view.setupDismissableCallback { dispatchDismiss(onDismissed, flox, it) } }
    }

    private fun dispatchDismiss(onDismissed: List<FloxEvent<*>>, flox: Flox, view: View) {
        onDismissed.sendEvents(flox)
    }

    /**
     * The primary and secondary helpers differ only in which Action they read. Each sends that
     * action's onClicked list.
     */
    private fun dispatchPrimaryAction(primaryAction: MessageData.Action, flox: Flox, view: View) {
        primaryAction.onClicked.sendEvents(flox)
    }

    private fun dispatchSecondaryAction(secondaryAction: MessageData.Action, flox: Flox, view: View) {
        secondaryAction.onClicked.sendEvents(flox)
    }
}
