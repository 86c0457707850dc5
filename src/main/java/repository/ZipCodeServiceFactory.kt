package repository

import app.singleton.RestClientFactory
import com.quanerex.android.addresses.commons.models.Location
import com.quanerex.android.addresses.core.core.AddressesAPIEndpoint
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

/** The addresses service's zip code search. */
interface ZipCodeService {

    @GET("countries/{country_id}/zip_codes/{zip_code}")
    fun fetchLocation(@Path("country_id") countryId: String, @Path("zip_code") zipCode: String): Call<Location>
}

class ZipCodeServiceFactory {
    companion object {
        /** The service on the addresses environment's base URL, through the app's REST client. */
        fun create(): ZipCodeService =
            RestClientFactory.newBuilder(AddressesAPIEndpoint.environment.baseUrl).create(ZipCodeService::class.java)
    }
}
