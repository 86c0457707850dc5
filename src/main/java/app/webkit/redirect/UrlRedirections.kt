/*
 * Collects non-empty redirection URLs in arrival order and reports them as a single map entry.
 */
package app.webkit.redirect

class UrlRedirections {

    private var redirectionList: MutableList<String>? = null

    fun addUrl(url: String?) {
        if (url == null || url.isEmpty()) return
        val list = redirectionList
        if (list != null) {
            list.add(url)
        } else {
            redirectionList = mutableListOf(url)
        }
    }

    fun asMap(): Map<String, Any> {
        return if (redirectionList != null) {
            // The value is one string such as "[a, b]", not a list; with no URL added the list is
            // still null and the map is empty.
            mapOf("url_redirections" to redirectionList!!.toString())
        } else {
            emptyMap()
        }
    }

    companion object
}
