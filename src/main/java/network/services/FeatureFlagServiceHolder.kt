package network.services

import app.singleton.RestClientFactory
import converters.GsonConverters
import enrollment.api.FeatureFlagApi
import java.util.concurrent.TimeUnit

/**
 * Holder for FeatureFlag service.
 *
 * @constructor Creates a FeatureFlagServiceHolder instance.
 *
 * @see FeatureFlagApi
 * @see createService
 */
internal class FeatureFlagServiceHolder : ServiceHolder<FeatureFlagApi>() {

    /**
     * Retrieves FeatureFlag service.
     */
    fun getFeatureFlagService(): FeatureFlagApi {
        // The first call to createService fixes the base URL, so this one applies only if it runs
        // first. The system property valdatec.flags.url points it at a server on this machine.
        return createService(System.getProperty("valdatec.flags.url", "https://api.payments.example/ignite/")!!)
    }

    /**
     * Creates the client once. Every later call returns it unchanged, whatever baseUrl is passed.
     */
    fun createService(baseUrl: String): FeatureFlagApi {
        if (value == null) {
            value = RestClientFactory.newBuilder(baseUrl)
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .addConverterFactory(GsonConverters.create())
                .create(FeatureFlagApi::class.java)
        }
        // Non-null here because the branch above assigns value whenever it was null.
        return value!!
    }

    companion object
}
