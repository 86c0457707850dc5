/*
 * Creates a CountryWebUrlSource, typed as WebUrlSource, over a new CountryConfigDataSource built
 * from the held context on every call.
 */
package di

import android.content.Context
import app.webview.CountryWebUrlSource
import app.webview.WebUrlSource
import country.CountryConfigDataSource

internal class CountryFactory(private val context: Context) {

    private fun createCountryConfigSource() = CountryConfigDataSource(context)

    fun createCountryRepository(): WebUrlSource =
        CountryWebUrlSource(createCountryConfigSource())
}
