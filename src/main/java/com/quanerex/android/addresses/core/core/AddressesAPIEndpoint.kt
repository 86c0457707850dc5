/*
 * Lists the API environments, each with a base URL and extra request headers, and exposes the
 * active one through a read-only property. The base URL is resolved on every read, so a system
 * property set at runtime still takes effect.
 */
package com.quanerex.android.addresses.core.core

object AddressesAPIEndpoint {

    enum class Environment(baseUrl: String, val headers: Map<String, String> = mapOf()) {
        PROD(
            baseUrl = "https://api.marketplace.example/"),
        TEST(
            baseUrl = "https://api.marketplace.example/",
            headers = mapOf("X-Api-Test" to "true")),
        TEST_A(
            baseUrl = "https://api.marketplace.example/",
            headers = mapOf("X-Api-Test-A" to "true")),
        TEST_B(
            baseUrl = "https://api.marketplace.example/",
            headers = mapOf("X-Api-Test-B" to "true")),
        LOCAL(
            baseUrl = "http://10.0.2.2:8080");

        /**
         * Keeps the constructor value under another name, because the public baseUrl is a computed
         * getter that falls back to it.
         */
        private val defaultBaseUrl = baseUrl

        /** The setting valdatec.addresses.url points every environment at another server. */
        val baseUrl: String get() = System.getProperty("valdatec.addresses.url") ?: defaultBaseUrl
    }

    /**
     * This field is private, and this object never reassigns it, so environment reads PROD.
     */
    private var currentEnvironment: Environment = Environment.PROD
    val environment: Environment get() = currentEnvironment
}
