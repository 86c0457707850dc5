package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.FragmentActivity
import app.common.di.ServiceLocator
import app.webkit.appconfig.WebkitAppConfig
import app.webkit.factory.ActionCallback
import app.webkit.factory.FragmentBackNavigator

internal object ActionCallbackFactory : (ServiceLocator) -> ActionCallback {
    /**
     * The config is read with resolve into a nullable type.
     */
    override fun invoke(locator: ServiceLocator): ActionCallback {
        // Uses the callback supplied by the app config when present, else falls back to the activity.
        val webkitAppConfig: WebkitAppConfig? = locator.resolve(WebkitAppConfig::class.java)
        // A missing config and a config whose theme provider is null both skip this block.
        webkitAppConfig?.let { config ->
            config.themeProvider?.let { themeProvider ->
                return themeProvider
            }
        }

        // Reached only when neither returned early. The navigator needs a registered
        // FragmentActivity.
        return FragmentBackNavigator(locator.getService(FragmentActivity::class.java))
    }
}
