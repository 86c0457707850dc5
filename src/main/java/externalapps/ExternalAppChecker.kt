package externalapps

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Tells whether an app other than this one has an activity that opens the uri.
 */
object ExternalAppChecker {
    fun isHandled(context: Context, uri: Uri): Boolean =
        context.packageManager
            .queryIntentActivities(Intent(Intent.ACTION_VIEW, uri), 0)
            .any { it.activityInfo?.packageName != context.packageName }
}
