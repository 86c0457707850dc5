package uri.rules

import android.net.Uri
import app.items.EntriesProvider
import webkit.uri.RegexMatcher
import webkit.uri.WebkitUriMatcher

/**
 * Class that provides functionality to check if a URI matches any of the patterns defined in the tab bar elements.
 * @property repository The [EntriesProvider] that contains the tab bar elements.
 * @property areUriEquivalentsUseCase The [WebkitUriMatcher] that checks if two URIs are equivalent.
 * @property matchRegexPatternUseCase The [RegexMatcher] that checks if a URI matches a regex pattern.
 */
class UriRuleMatcher(
    private val repository: EntriesProvider,
    private val areUriEquivalentsUseCase: WebkitUriMatcher,
    private val matchRegexPatternUseCase: RegexMatcher
) {

    /**
     * Checks if the given URI matches any of the patterns defined in the tab bar elements.
     * @param uri The URI to check.
     * @return True if the URI matches any of the patterns, false otherwise.
     */
    fun matches(uri: Uri): Boolean {
        // Same match rule as RuleIndexMatcher.findMatchingRuleIndex, but it only reports whether
        // any entry matches. Deeplinks are compared against the Uri itself, while regex patterns
        // get its string form. An empty entries list yields false.
        return repository.entries.any { tab ->
            tab.deeplinks.any { deepLink ->
                areUriEquivalentsUseCase.matches(deepLink, uri)
            } || tab.regexPatterns.any { pattern ->
                matchRegexPatternUseCase.matchesPattern(pattern, uri.toString())
            }
        }
    }
}
