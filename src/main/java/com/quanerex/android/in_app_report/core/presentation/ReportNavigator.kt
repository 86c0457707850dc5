package com.quanerex.android.in_app_report.core.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Starts the in-app screen that the deep link names, restricted to this app's package.
 */
object ReportNavigator {
    fun navigate(context: Context, uri: Uri, configure: Intent.() -> Unit) {
        val intent = Intent(Intent.ACTION_VIEW, uri).setPackage(context.packageName)
        intent.configure()
        context.startActivity(intent)
    }
}
