package webkit.uri

//This class is responsible to give all methods to implement regex match functionality
class RegexMatcher {

    /**
     * The whole url must match, not a substring. The pattern is compiled on every call.
     */
    fun matchesPattern(pattern: String, url: String): Boolean {
        val regex = Regex(pattern)
        return regex.matches(url)
    }
}
