package com.quanerex.android.authentication.networking

import app.network5.configureTimeouts
import app.singleton.RestClientFactory.newBuilder
import service.FeatureFlagService

internal class FeatureFlagServiceProvider : ValueHolder<FeatureFlagService>() {
    /**
     * The service is built only once. Later calls return the cached service, even when given a
     * different baseUrl.
     */
    override fun createService(baseUrl: String): FeatureFlagService {
        if (value == null) {
            val builder = newBuilder(baseUrl)
            value = builder.configureTimeouts().create(FeatureFlagService::class.java)
        }
        return value!!
    }

    /**
     * This uses the default URL only when no service has been created yet. The system property
     * valdatec.flags.url points it at a server on this machine.
     */
    fun getDefaultService(): FeatureFlagService =
        createService(System.getProperty("valdatec.flags.url", DEFAULT_IGNITE_URL)!!)

    companion object {
        private const val DEFAULT_IGNITE_URL = "https://api.service.example/ignite/"
    }
}
