/*
 * Opens a NavigationRequest from an Activity, routed by its type: external and deeplink requests
 * go through startLink, which prepares an Intent with flags and extra bundle and starts it; url
 * opens WebViewActivity; exit backs out and finishes; other types open FinishActivity, which is
 * also the fallback when startLink finds no activity to handle the intent.
 */
package com.quanerex.android.user_blocker.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.user_blocker.activities.FinishActivity
import com.quanerex.android.user_blocker.activities.WebViewActivity
import deeplink.DeepLinkIntent
import app.navigation3.NavigationRequest

/*
* Utilidad para abrir un link
* */
object LinkNavigator {
    private fun startLink(linkable: NavigationRequest, activity: Activity, i: Intent?) {
        // A null i marks the deeplink case, so the intent is built from the request's link.
        val intent: Intent = i ?: DeepLinkIntent(activity, Uri.parse(linkable.link))
        val flags = linkable.intentFlags
        // Zero means no extra flags, so addFlags is skipped.
        if (flags != 0) {
            intent.addFlags(flags)
        }

        if (linkable.bundleExtra != null) {
            intent.putExtra("extra_bundle_linkable", linkable.bundleExtra)
        }

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashTracker.logException(TrackableException("Could not open link: " + linkable.link))
            openFinishScreen(activity)
        }

        // These run after the catch too, so a request marked isFinish closes this activity even
        // when the fallback screen was opened.
        if (linkable.isFinish) activity.finish()
        if (linkable.shouldRemoveTransition) activity.overridePendingTransition(0, 0)
    }

    @JvmStatic
    fun open(linkable: NavigationRequest, activity: Activity) {
        when (linkable.type) {
            "external" -> {
                startLink(linkable, activity, Intent(Intent.ACTION_VIEW, Uri.parse(linkable.link)))
            }
            "url" -> {
                activity.startActivity(WebViewActivity.createIntent(activity.applicationContext, linkable))
            }
            "exit" -> {
                activity.onBackPressed()
                activity.finish()
            }
            "deeplink" -> {
                startLink(linkable, activity, null)
            }
            else -> {
                openFinishScreen(activity)
            }
        }
    }

    private fun openFinishScreen(activity: Activity) {
        val intent = DeepLinkIntent(activity).setClass(activity, FinishActivity::class.java)
        activity.startActivity(intent)
    }
}
