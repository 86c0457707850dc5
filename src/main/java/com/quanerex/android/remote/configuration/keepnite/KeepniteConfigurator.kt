package com.quanerex.android.remote.configuration.keepnite

import android.content.Context
import com.quanerex.android.configuration.manager.Configurable

/**
 * Hands FeatureFlagChecker its flag source at start. The flag service's base URL is the system
 * property valdatec.flags.url when set (a server on this machine), else the service's own.
 */
class KeepniteConfigurator : Configurable {

    override fun configure(context: Context) {
        FeatureFlagChecker.init(RemoteFlagGateway(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL)!!))
    }

    override fun getPriority() = 1

    companion object {
        const val BASE_URL_SETTING = "valdatec.flags.url"
        private const val DEFAULT_BASE_URL = "https://api.payments.example/ignite/"
    }
}
