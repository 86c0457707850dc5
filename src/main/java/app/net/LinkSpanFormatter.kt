package app.net

import text.links.ClickableLinks
import text.links.TextLinkRange

class LinkSpanFormatter(
    private val wording: String,
    private val listener: (queryParamNumber: Int) -> Unit
) {
    // Start is the position of {0}; end is the position of {1} once {0} is removed.
    private val queryParams get() = TextLinkRange(
        wording.indexOf("{0}"),
        wording.replace("{0}", "").indexOf("{1}")
    )

    /**
     * Example: "Tap {0}here{1}" becomes "Tap here" with link range 4 to 8; a missing placeholder
     * gives -1.
     */
    val formattedWording: String = wording.replace(Regex("\\{\\d+\\}"), "")

    fun createTextSpanSpec() = ClickableLinks(listOf(queryParams), listener)
}
