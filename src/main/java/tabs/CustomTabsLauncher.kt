package tabs

import androidx.browser.customtabs.CustomTabsIntent

/**
 * Builds the custom tab that a landing page opens browser links in; subclasses style it.
 */
open class CustomTabsLauncher {

    open fun createCustomTabsIntent(): CustomTabsIntent = CustomTabsIntent.Builder().build()

    val launcher: CustomTabsIntent
        get() = createCustomTabsIntent()
}
