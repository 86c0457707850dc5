/*
 * Wraps caller-supplied SharedPreferences in a WebKitConfigStore and then a
 * WebViewConfigLocalRepository, building new wrappers on each call while passing the preferences
 * through unchanged.
 */
package di

import android.content.SharedPreferences
import developermode.WebViewConfigLocalRepository
import webkit.config.WebKitConfigStore

internal class PreferencesFactory {

    private fun createPreferenceStore(sharedPreferences: SharedPreferences): WebKitConfigStore =
        WebKitConfigStore(sharedPreferences)

    fun createSettingsRepository(sharedPreferences: SharedPreferences): WebViewConfigLocalRepository =
        WebViewConfigLocalRepository(createPreferenceStore(sharedPreferences))
}
