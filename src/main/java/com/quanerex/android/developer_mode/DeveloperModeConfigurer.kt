/*
 * Initializes developer tooling when the app is configured and ties the developer mode handler to
 * lifecycle events: resume starts it and pause stops it. configure must run before enable or
 * disable. Both of those use lateinit fields set in configure, so calling them earlier throws.
 */
package com.quanerex.android.developer_mode

import android.content.Context
import androidx.lifecycle.Lifecycle
import app.events2.EventBus
import app.debugtools.FlipperInitializer
import com.quanerex.android.configuration.manager.Configurable
import appcontext.AppContextHolder
import devmode.DeveloperModeHandler
import leaks.LeakCanaryInitializer
import provider.ServiceLocator
import urlproxy.UrlProxyInterceptorFactory
import com.quanerex.android.developer_mode.webviewconfig.DeveloperModeInstaller

class DeveloperModeConfigurer : Configurable {

    private lateinit var developerMode: DeveloperModeHandler
    private lateinit var context: Context

    /**
     * Null and any other events are ignored.
     */
    private fun onLifecycleEvent(lifecycle: Lifecycle.Event?) {
        when (lifecycle) {
            Lifecycle.Event.ON_RESUME -> enable()
            Lifecycle.Event.ON_PAUSE -> disable()
            else -> Unit
        }
    }

    override fun configure(context: Context) {
        this.context = context
        val serviceLocator = ServiceLocator
        // Set before createDeveloperModeHandler and getFeatures are called below.
        serviceLocator.setContext(context)
        AppContextHolder.init(context)
        UrlProxyInterceptorFactory.init(context)
        FlipperInitializer.initialize(context)
        LeakCanaryInitializer.install(context)
        DeveloperModeInstaller.start(context)
        // The handler is created only after the init calls above. Its features are added before
        // lifecycle registration, so the first resume starts a handler that already has them.
        developerMode = serviceLocator.createDeveloperModeHandler()
        developerMode.addFeatures(serviceLocator.getFeatures())
        // Registration comes last, after developerMode is assigned, so events reaching enable or
        // disable find the field set.
        EventBus.registerLifecycle { event -> onLifecycleEvent(event) }
    }

    fun enable() {
        developerMode.start(context)
    }

    fun disable() {
        developerMode.stop()
    }

    override fun getPriority(): Int = 2

}
