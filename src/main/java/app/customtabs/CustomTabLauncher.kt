/*
 * Opens a URI in a Custom Tab styled with the app's toolbar color.
 */
package app.customtabs

import android.app.Activity
import android.net.Uri
import androidx.core.content.ContextCompat
import app.remedy.resources.ColorIds
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabLauncher {
	@JvmStatic
	fun openUri(activity: Activity, uri: Uri) {
		// A new builder is made on each call, and the color is looked up through the passed
		// activity each time.
		CustomTabsIntent.Builder()
			.setToolbarColor(ContextCompat.getColor(activity, ColorIds.toolbar))
			.build().launchUrl(activity, uri);
	}
}
