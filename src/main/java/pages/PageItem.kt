package pages

/**
 * One entry of an allow list: a regex pattern that a URL is matched against.
 */
data class PageItem(val pattern: String)
