/*
 * Resolves the addresses flow Configuration for an Intent. A Configuration serialized into the
 * extras wins; otherwise one is built from the data URI. From the URI, app and country are
 * required and each has a fallback, and the address id may come from either of two keys. All
 * leftover query values are parsed by Gson as JSON.
 */
package app.addresses

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.quanerex.android.addresses.core.presentation.flows.AddressesFloxFlow.Configuration
import com.quanerex.android.addresses.core.presentation.view.core.AddressesFloxActivity
import app.site.SiteIdManager
import app.util2.CountryManager

class AddressesFloxConfigParser(private val intent: Intent) {

    // App used when the URI has no "app" parameter, looked up by the URI path
    private val appByPath = mapOf("/addresses/v2/address" to "MY_ML")

    private fun buildFromUri(intent: Intent, context: Context): Configuration? {
        val uriData = intent.data ?: return null
        // Without an "app" parameter, only the path /addresses/v2/address resolves, to MY_ML; any
        // other path gives null.
        val app = uriData.getQueryParameter("app")
            ?: uriData.path?.let { appByPath[it] }
            ?: return null
        // Falls back to the current site's country; if that lookup also fails, no configuration is
        // built.
        val countryId = uriData.getQueryParameter("country")
            ?: CountryManager.getCountries(context)[SiteIdManager.getInstance().siteId]?.countryId
            ?: return null
        val zipCode = uriData.getQueryParameter("zip_code")
        val city = uriData.getQueryParameter("city")
        val addressId = uriData.getQueryParameter("address_id")
            ?: uriData.getQueryParameter("addressId")
        val gson = Gson()
        // The keys read above and the success and cancel deep-link keys are left out of the extra
        // map.
        val unstructuredExtra = uriData.queryParameterNames
            .filterNot { key ->
                key in listOf(
                    "app", "country", "zip_code", "city", "address_id", "addressId",
                    AddressesFloxActivity.successDeepLinkKey,
                    AddressesFloxActivity.safeSuccessDeepLinkKey,
                    AddressesFloxActivity.cancelDeepLinkKey,
                    AddressesFloxActivity.safeCancelDeepLinkKey
                )
            }
            .map { key ->
                key to gson.fromJson(uriData.getQueryParameter(key), Any::class.java)
            }
            .toMap()
        // A non-numeric address id such as "abc" becomes null, while "42" becomes 42.
        return Configuration(app, countryId, zipCode, addressId?.toLongOrNull(), unstructuredExtra, city)
    }

    private fun readConfigExtra(intent: Intent): Configuration? {
        return intent.extras?.getSerializable("ADDRESSES_FORM_FLOW_CONFIG_EXTRA") as? Configuration
    }

    fun getConfiguration(context: Context): Configuration? {
        return readConfigExtra(intent) ?: buildFromUri(intent, context)
    }

    companion object
}
