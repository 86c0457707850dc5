/*
 * Builds a deep link that opens the country site's labs page in a webview, URL-encoding the page
 * address as a query parameter.
 */
package app.webview

import app.url.UrlEncoder
import country.CountryConfigDataSource
import core.result2.ErrorKind
import core.result2.Result2

class CountryWebUrlSource(
    private val countryConfigDataSource: CountryConfigDataSource
) : WebUrlSource {
    override fun getUrl(): Result2<String> {
        val oldDomain = countryConfigDataSource.getSiteDomain()
        val labsUrl = "${oldDomain}gz/labs"
        val encodedUrl = oldDomain?.let { UrlEncoder.encode(labsUrl) }.orEmpty()
        val url = "meli://webview/?url=$encodedUrl&search_mode=none"
        // A null or empty domain gives DataNotFound, and the url built above is then discarded.
        return if (!oldDomain.isNullOrEmpty()) {
            Result2.Success(url)
        } else {
            Result2.Failure(ErrorKind.DataNotFound)
        }
    }
}
