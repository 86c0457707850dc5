package app.uri

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.intent.PackageIntent

class CrossLinkLauncher(private val deeplink: Uri) {
    fun launchCrossLink(context: Context, appSchema: String) {
        val nestedUri = Uri.Builder().run {
            scheme(appSchema)
            authority(CROSS_LINK_AUTHORITY)
            appendQueryParameter(DEEPLINK_QUERY_PARAM, deeplink.toString())
            appendQueryParameter(FROM_QUERY_PARAM, FROM_QUERY_PARAM_VALUE)
            build()
        }
        val intent =
            PackageIntent(context, nestedUri).apply {
                // NEW_TASK is required when context is not an Activity, otherwise startActivity
                // throws.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        context.startActivity(intent)
    }

    private companion object {
        private const val CROSS_LINK_AUTHORITY = "cross-link"
        private const val DEEPLINK_QUERY_PARAM = "deeplink"
        private const val FROM_QUERY_PARAM = "from"
        private const val FROM_QUERY_PARAM_VALUE = "webkit"
    }
}
