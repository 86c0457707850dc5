package com.quanerex.android.mivitra.pagenativeactions.utils

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

internal class ExternalAppResolver {

    /**
     * Checks whether the given URI can be resolved by an installed activity.
     *
     * @param context The Context
     * @param uri     The URI to resolve
     * @param blockInternalLinks True, it only counts activities that belong to this app's own package.
     *                           False, it counts any application that can handle the URI.
     */
    fun canOpenExternally(
        context: Context,
        uri: Uri,
        blockInternalLinks: Boolean,
    ): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val packageManager = context.packageManager
        // Flags 0 lists every matching activity, not only default ones, and on Android 11 and
        // later the results depend on package visibility.
        val resolvedActivities: List<ResolveInfo> = packageManager.queryIntentActivities(intent, 0)
        // When true, the result means this app itself has a matching activity, and handlers from
        // other apps are ignored.
        return if (blockInternalLinks) {
            val currentPackageName = context.packageName
            resolvedActivities.any { resolveInfo ->
                resolveInfo.activityInfo.packageName == currentPackageName
            }
        } else {
            resolvedActivities.isNotEmpty()
        }
    }
}
