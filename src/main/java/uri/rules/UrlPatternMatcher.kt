package uri.rules

import app.items.PageItemsProvider
import webkit.uri.RegexMatcher

/**
 * This takes a raw string and checks only regex patterns, with no deeplink comparison. An empty
 * item list yields false.
 */
class UrlPatternMatcher(
    private val repository: PageItemsProvider,
    private val matchRegexPatternUseCase: RegexMatcher
) {
    /**
     * Match the url with the patterns specified in the repository.
     *
     * @param url the url to match.
     * @return true if the url matches any pattern, false otherwise.
     */
    fun matches(url: String): Boolean = repository.items.any { item ->
        matchRegexPatternUseCase.matchesPattern(
            pattern = item.pattern,
            url = url
        )
    }
}
