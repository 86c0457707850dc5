/*
 * Converts links brick data into ClickableLinks for a text field: each LinkData's start and end
 * indexes become a TextLinkRange, and a click on any link sends the same onClicked events through
 * flox.
 */
package com.quanerex.android.addresses.core.framework.flox.mapper.bricks.data

import com.quanerex.android.addresses.core.framework.flox.bricks.data.LinkData
import com.quanerex.android.addresses.core.framework.flox.bricks.data.LinksData
import com.quanerex.android.flox.engine.Flox
import flox.extensions.sendEvents
import text.links.ClickableLinks
import text.links.TextLinkRange

internal fun LinksData.toAndesTextfieldLinks(flox: Flox): ClickableLinks = ClickableLinks(
    links = links.map { linkData -> linkData.toAndesTextfieldLink() },
    listener = { _ ->
        onClicked.sendEvents(flox)
    },
)

/**
 * Copies both indexes unchanged; nothing here checks them against the text's length.
 */
private fun LinkData.toAndesTextfieldLink(): TextLinkRange = TextLinkRange(
    start = startIndex,
    end = endIndex,
)
