package uri.rules

import android.net.Uri
import app.items.EntriesProvider
import webkit.uri.RegexMatcher
import webkit.uri.WebkitUriMatcher

class RuleIndexMatcher(
    private val repository: EntriesProvider,
    private val areUriEquivalentsUseCase: WebkitUriMatcher,
    private val matchRegexPatternUseCase: RegexMatcher
) {
    /**
     * If the URI matches any of the tabs patterns, return the position of the first matching tab.
     * Otherwise, -1 is returned.
     * @param comingUri The URI to match the entries
     * @return The position of the tab that matches the URI or -1
     */
    fun findMatchingRuleIndex(
        comingUri: Uri
    ): Int {
        // Entries are checked in repository order, so the first match wins, and deeplinks are
        // tried before regex patterns. The result is the entry's position field, not its list
        // index.
        repository.entries.firstOrNull { tab ->
            tab.deeplinks.any { deepLink ->
                areUriEquivalentsUseCase.matches(deepLink, comingUri)
            } || tab.regexPatterns.any { pattern ->
                matchRegexPatternUseCase.matchesPattern(pattern, comingUri.toString())
            }
        }?.let { return it.position }

        // An empty entries list also yields -1.
        return -1
    }

    companion object
}
