/*
 * Listens on the event bus for developer mode events and, on each one, reads whether the debug
 * view is enabled from developer-mode storage and the "DeveloperMode" preferences. It then
 * replaces the global WebKit error config with that flag. Registration happens in the constructor,
 * so creating an instance is enough to subscribe.
 */
package com.quanerex.android.developer_mode.webviewconfig

import android.content.Context
import android.os.Bundle
import app.events2.EventBus
import app.events2.EventSubscriber
import app.webkit.appconfig.WebkitErrorConfig
import app.webkit.appconfig.WebkitErrorConfigProvider
import debugview.DebugViewChecker
import debugview.DebugViewSetting
import devmode.storage.DeveloperModeStorage
import webkit.config.WebKitConfigStore

class DebugViewEnvironmentFeature(private val context: Context) : EventSubscriber {

    init {
        // The same subscriber is registered under both keys, so an event posted under either one
        // triggers onEvent.
        EventBus.register(WEB_VIEW_CONFIG_EVENT_CLASS_NAME, this)
        EventBus.register(DEBUG_VIEW_ENV_EVENT_CONDITION, this)
    }

    private fun createFeature(): DebugViewSetting {
        val storage = DeveloperModeStorage(context)
        val configPreferences = context.getSharedPreferences(DEVELOPER_MODE_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val config = WebKitConfigStore(configPreferences)
        return DebugViewChecker(storage, config)
    }

    override fun onEvent(bundle: Bundle) {
        // A new checker is built for each event, so the flag matches the stored values at the
        // moment the event arrives; the bundle's contents are not read.
        val isEnabled = createFeature().isDebugViewEnabled()
        WebkitErrorConfigProvider.errorConfig = WebkitErrorConfig(
            isDebugErrorScreenEnabled = isEnabled
        )
    }

    private companion object {
        private const val WEB_VIEW_CONFIG_EVENT_CLASS_NAME: String = "Developer Mode"
        private const val DEBUG_VIEW_ENV_EVENT_CONDITION = "Enable Debug View"
        private const val DEVELOPER_MODE_PREFERENCES_NAME = "DeveloperMode"
    }
}
