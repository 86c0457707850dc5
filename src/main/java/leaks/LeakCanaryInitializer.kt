/*
 * Switches a leak-detection toggle on or off to match a developer-mode flag. The companion install
 * gets the flag checker from the service locator and calls start. start must create the toggle
 * before updateFeature reads the lateinit field. After that, each event on the two registered bus
 * channels reads the flag again and reapplies it.
 */
package leaks

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.developermode2.DeveloperModeChecker
import app.events2.EventBus
import app.events2.EventSubscriber
import debug.leakcanary.LeakCanaryInitializer as LeakCanaryFeatureFactory
import debug.leakcanary.LeakCanaryToggle
import provider.ServiceLocator

internal class LeakCanaryInitializer(
    private val leakCanaryRepository: DeveloperModeChecker,
    context: Context
) : EventSubscriber {

    private val application = context.applicationContext as Application
    private lateinit var leakCanaryFeature: LeakCanaryToggle

    fun start() {
        leakCanaryFeature = LeakCanaryFeatureFactory.initialize(application)
        updateFeature()
        EventBus.register("Leak Canary", this)
        EventBus.register("Developer Mode", this)
    }

    private fun updateFeature() {
        val enabled = leakCanaryRepository.isEnabled
        if (enabled) leakCanaryFeature.enable() else leakCanaryFeature.disable()
    }

    /**
     * The bundle is ignored, so any event on either channel only syncs the toggle with the current
     * flag.
     */
    override fun onEvent(bundle: Bundle) {
        updateFeature()
    }

    companion object {
        fun install(context: Context) {
            val repository = ServiceLocator.createFeatureChecker()
            LeakCanaryInitializer(repository, context).start()
        }
    }
}
