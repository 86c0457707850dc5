package com.quanerex.android.authentication.networking

import client.ServiceClient.newBuilder
import network.configureTimeouts
import service.FeatureFlagService

class FeatureFlagServiceProvider : ValueHolder<FeatureFlagService>() {
    /**
     * The service is built only once. Later calls return the cached service, even when given a
     * different baseUrl.
     */
    fun createService(baseUrl: String): FeatureFlagService {
        if (value == null) {
            val builder = newBuilder(baseUrl)
            value = builder.configureTimeouts().create(FeatureFlagService::class.java)
        }
        return value!!
    }

    /**
     * This uses the default URL only when no service has been created yet.
     */
    val defaultService: FeatureFlagService
        get() = createService(DEFAULT_IGNITE_URL)

    companion object {
        private const val DEFAULT_IGNITE_URL = "https://api.service.example/ignite/"
    }
}
