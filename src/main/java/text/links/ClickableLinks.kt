/*
 * Pairs link ranges with a single callback that receives a clicked link's index.
 */
package text.links

class ClickableLinks(
    val links: List<TextLinkRange>,
    val listener: (clickedLinkIndex: Int) -> Unit
)
