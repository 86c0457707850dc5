/*
 * Provides site-dependent helpers for the zip code finder that clean up entered zip codes and
 * build the finder page address.
 */
package zipcode.bridge

import android.content.Context
import com.quanerex.android.addresses.R
import com.quanerex.android.commons.core.model.SiteId

object ZipCodeUtils {

    // For MLB only the digits of the zip code are kept.
    fun normalizeZipCode(siteId: SiteId?, zipCode: String): String =
        when (siteId) {
            SiteId.MLB -> zipCode.filter { it.isDigit() }
            else -> zipCode
        }

    fun buildFinderUrl(context: Context, siteId: SiteId?): String {
        val host = context.getString(R.string.addresses_zipcode_finder_host)
        val hostMlb = context.getString(R.string.addresses_zipcode_finder_host_mlb)
        // A null site, or any site other than these three, gets an empty string. Both host
        // resources are read on every call, even though each branch uses only one.
        return when (siteId) {
            SiteId.MLA -> "https://www.$host.com.ar/addresses/zipcodefinder"
            SiteId.MLB -> "https://www.$hostMlb.com.br/noindex/zip-finder/search"
            SiteId.MLM -> "https://www.$host.com.mx/addresses/zipcodefinder"
            else -> ""
        }
    }
}
