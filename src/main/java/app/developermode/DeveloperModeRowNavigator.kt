/*
 * Opens the screen behind a developer-mode menu row. A row with a non-blank deep link is opened
 * through a DeepLinkIntent built from that URI. Otherwise the row's name picks an activity class
 * and an explicit Intent is built for it. Either intent is started only if the package manager can
 * resolve it; if not, a short toast is shown.
 */
package app.developermode

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import com.quanerex.android.developer_mode.ui.activities.HomeDeveloperModeActivity
import com.quanerex.android.developer_mode.ui.activities.featureflag.FeatureFlagsActivity
import com.quanerex.android.developer_mode.ui.activities.login.LoginActivity
import com.quanerex.android.developer_mode.ui.activities.urlproxy.UrlProxyRulesActivity
import com.quanerex.android.developer_mode.ui.activities.webviewconfig.WebkitConfigActivity
import kotlin.reflect.KClass
import deeplink.DeepLinkIntent

object DeveloperModeRowNavigator {

    @SuppressLint("QueryPermissionsNeeded")
    fun openRow(context: Context, developerModeRow: DeveloperModeRow) {
        val intent = when {
            // The deep link takes priority over the name, so a row that has both is opened by its
            // link.
            !developerModeRow.deepLink.isNullOrBlank() -> DeepLinkIntent(
                context,
                Uri.parse(developerModeRow.deepLink)
            )
            else -> Intent(context, resolveActivityClass(developerModeRow).java)
        }

        // Checking resolution first keeps startActivity from throwing ActivityNotFoundException
        // when nothing handles the intent.
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, "No Intent available to handle action", Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun resolveActivityClass(developerModeRow: DeveloperModeRow): KClass<*> {
        // Names must match these exact strings. Any other name, including a renamed row, falls
        // back to HomeDeveloperModeActivity.
        return when (developerModeRow.name) {
            "Test Users" -> LoginActivity::class
            "WebView Configurations" -> WebkitConfigActivity::class
            "Proxy" -> UrlProxyRulesActivity::class
            "Feature Flags" -> FeatureFlagsActivity::class
            else -> HomeDeveloperModeActivity::class
        }
    }
}
