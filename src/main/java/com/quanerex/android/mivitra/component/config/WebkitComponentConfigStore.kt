/*
 * Holds one process-wide app config that appSetup calls merge into. getConfig returns it with a
 * user agent provider filled in, which defaults to one that returns the default user agent
 * unchanged.
 */
package com.quanerex.android.mivitra.component.config

import useragent.UserAgentProvider
import app.webkit.config.WebkitComponentAppConfig

object WebkitComponentConfigStore {
    /**
     * Renaming the JVM getter avoids a clash with the explicit getConfig() below.
     */
    @get:JvmName("getStoredConfig")
    var config: WebkitComponentAppConfig = WebkitComponentAppConfig()

    fun appSetup(builder: WebkitComponentAppConfig.() -> Unit) {

        val applyConfig = WebkitComponentAppConfig().apply(builder)
        config = config.merge(applyConfig)

    }

    fun getConfig() : WebkitComponentAppConfig {
        // apply mutates the stored config itself, so the provider stays set after the first call.
        return config.apply {
            userAgentProvider = getUserAgentProvider()
        }
    }

    private fun getUserAgentProvider() = config.userAgentProvider ?: DefaultUserAgentProvider()

    private class DefaultUserAgentProvider() : UserAgentProvider {
        override fun getUserAgent(defaultUserAgent: String) : String {
            return defaultUserAgent
        }
    }

}
