/*
 * Reads the site domain from a CountryConfig that CountryManager resolves once at construction,
 * unless a config is passed in.
 */
package country

import android.content.Context
import com.quanerex.android.commons.core.model.CountryConfig
import app.util2.CountryManager

class CountryConfigDataSource(
    private val context: Context,
    private val countryConfig: CountryConfig = CountryManager.getCountryConfig(context)
) {

    fun getSiteDomain(): String? =
        countryConfig.siteDomain
}
