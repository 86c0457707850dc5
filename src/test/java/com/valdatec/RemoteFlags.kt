package com.valdatec

import com.quanerex.android.remote.configuration.keepnite.KeepniteConfigurator
import org.junit.rules.ExternalResource
import stubs.flags.FeatureFlagServer

/**
 * The remote feature flags of a test class: a FeatureFlagServer holding the given flags, with the app's
 * flag service pointed at it while the class runs.
 */
class RemoteFlags(private vararg val flags: Pair<String, Boolean>) : ExternalResource() {

    lateinit var server: FeatureFlagServer

    override fun before() {
        server = FeatureFlagServer()
        flags.forEach { (id, enabled) -> server.setFlag(id, enabled) }
        System.setProperty(KeepniteConfigurator.BASE_URL_SETTING, server.baseUrl)
    }

    override fun after() {
        server.stop()
        System.clearProperty(KeepniteConfigurator.BASE_URL_SETTING)
    }
}
