@file:JvmName("IntentExtensionsKt")

package app.intent

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

/**
 * Below API 30, when more than one activity can handle this intent, makes it explicit
 * by setting its class name to the first matching activity.
 *
 * @param context The [Context] used to query the [android.content.pm.PackageManager].
 * @return The updated [Intent].
 * @see Intent.setClassName
 */
@SuppressLint("QueryPermissionsNeeded")
fun Intent.makeExplicit(context: Context): Intent {
    // On API 30 and above the intent is returned unchanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        val candidates = context.packageManager.queryIntentActivities(this, PackageManager.MATCH_DEFAULT_ONLY)

        // With zero or one match there is nothing to choose, so the intent stays implicit.
        if (candidates.size <= 1) {
            return this
        }

        val resolvedActivity = candidates.firstOrNull() ?: return this
        // The first candidate wins. Its class name is paired with this app's own package name, not
        // the candidate's.
        setClassName(context.packageName, resolvedActivity.activityInfo.name)
    }

    return this
}
