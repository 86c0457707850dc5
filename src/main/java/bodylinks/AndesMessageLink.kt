package bodylinks

/**
 * A link in a message's body: the characters from startIndex up to, not including, endIndex.
 */
class AndesMessageLink(val startIndex: Int, val endIndex: Int)

/**
 * The links of a message's body and what a click on one does; the listener gets the index of the
 * clicked link.
 */
class AndesMessageLinkListener(val links: List<AndesMessageLink>, val listener: (Int) -> Unit)
