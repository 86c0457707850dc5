/*
 * Sets up dynamic modules when configure is called and ties later pending-module installs to the
 * app lifecycle. configure registers a lifecycle listener, builds the controller and passes the
 * catalog to the module manager. It then configures the registry and hooks the idle listener.
 * onStart and onStop acquire and release the shared counter and register or unregister this object
 * as a strategy. When the counter reports idle, startBackgroundManager runs the pending installs.
 */
package com.quanerex.android.dynamic.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Lifecycle
import app.dynamic.DynamicModulesFactory
import app.dynamic.modules.IdleCallbackCounter
import app.dynamic.modules.PendingModuleInstaller
import dynamicmodule.SettingsValues
import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.dynamic.core.DynamicModules
import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import app.events2.EventBus
import app.events2.EventSubscriber
import strategy.Strategy
import strategy.StrategyRegistry
import java.util.concurrent.atomic.AtomicBoolean

@KeepName
open class DynamicFeatureConfigurator(
    private val dynamicModules: List<DynamicModuleCatalog>,
    SettingsValues: SettingsValues
) : Configurable, Strategy, EventSubscriber {

    private val moduleManager: DynamicModules = DynamicModulesFactory.modules
    private val taskQueue = IdleCallbackCounter()

    private val started = AtomicBoolean(true)
    private var backgroundManager: PendingModuleInstaller? = null
    private val moduleInitializer =
        DynamicModulesFactory.createRegistry()

    /**
     * Does nothing until configure has created the controller; after that it marks started and
     * installs pending modules.
     */
    private fun startBackgroundManager() {
        backgroundManager?.run {
            started.set(true)
            installPending()
        }
    }

    /**
     * ON_START and ON_STOP drive onStart and onStop; every other event is only logged.
     */
    private fun subscribeToLifecycle() = EventBus.registerLifecycle { event ->
        when (event) {
            Lifecycle.Event.ON_START -> onStart()
            Lifecycle.Event.ON_STOP -> onStop()
            else -> Log.i("subscribeDispatcher", "It was for another stream of life")
        }
    }

    override fun configure(context: Context) {
        subscribeToLifecycle()
        DynamicModulesFactory.initialize(context)
        backgroundManager = DynamicModulesFactory.createController(context)
        moduleManager.refreshModules(dynamicModules)
        moduleInitializer.configureAll(context)
        // Registered last, after backgroundManager is assigned, so an idle callback finds the
        // controller already set.
        taskQueue.setOnIdleListener(::startBackgroundManager)
    }

    override fun onEvent(bundle: Bundle) {
        throw NullPointerException()
    }

    open fun onStart() {
        taskQueue.acquire()
        StrategyRegistry.register(this)
    }

    open fun onStop() {
        taskQueue.release()
        StrategyRegistry.unregister(this)
    }
}
