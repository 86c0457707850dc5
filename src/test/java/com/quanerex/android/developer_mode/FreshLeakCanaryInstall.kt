package com.quanerex.android.developer_mode

import debug.leakcanary.LeakCanaryInitializer
import leakcanary.AppWatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric starts a new Application for every test inside one process, while developer mode's
 * LeakCanary (its controller and AppWatcher) installs once a process: before each test's
 * Application starts, this forgets the earlier install, as a new process would.
 */
class FreshLeakCanaryInstall : TestEnvironmentLifecyclePlugin {

    override fun onSetupApplicationState() {
        listOf(LeakCanaryInitializer::class.java to "instance", AppWatcher::class.java to "installCause").forEach { (owner, name) ->
            owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }
}
