/*
 * Builds the EnrollmentPublicKeyApi client once per holder through RestClientFactory, with
 * 15-second connect, read and write timeouts and Gson conversion, and caches it in the inherited
 * value field.
 */
package network.services

import app.singleton.RestClientFactory
import converters.GsonConverters
import enrollment.api.EnrollmentPublicKeyApi
import java.util.concurrent.TimeUnit

internal class EnrollmentServiceHolder : ServiceHolder<EnrollmentPublicKeyApi>() {

    fun getEnrollmentService(): EnrollmentPublicKeyApi {
        // The system property valdatec.enrollment.url points it at a server on this machine.
        return this.createService(System.getProperty("valdatec.enrollment.url", "https://mobile.shop.example/public-key-enrollment-service/v1/")!!)
    }

    fun createService(baseUrl: String): EnrollmentPublicKeyApi {
        // Only the first call builds the client, so a later baseUrl is ignored once value is set.
        if (value == null) {
            value = RestClientFactory.newBuilder(baseUrl)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addConverterFactory(GsonConverters.create())
                .create(EnrollmentPublicKeyApi::class.java)
        }
        return value!!
    }

    companion object
}
