/*
 * Handles the "pop_to_home" page action by sending the app back to its home screen through a
 * deeplink built from the host's app scheme. run checks that an activity and a non-empty scheme
 * exist. navigateHome then builds the intent with createHomeIntent, starts it and closes the
 * current screen. shouldFinishAffinity decides whether to close the whole task or only the current
 * activity, based on the scheme or an experiment variant.
 */
package com.quanerex.android.mivitra.pagenativeactions.actions.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.intent.PackageIntent
import app.tracking.experiments.ExperimentsHelper
import com.quanerex.android.mivitra.core.action.ActionFlags
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import com.quanerex.android.mivitra.core.js.message.JsResult
import com.quanerex.android.mivitra.pagenativeactions.utils.NativeApiNames
import zendara.PageAction
import zendara.ZendaRaComponent

class PopToHomeAction : PageAction {

    override val action: String = ACTION

    override val executionMode: ActionFlags = ActionFlags.BIT_TWO

    override suspend fun run(request: NativeActionRequest, fragmentHost: ZendaRaComponent): JsResult {
        val activity = fragmentHost.activity
        val scheme = fragmentHost.navigationApi?.appSchema

        return when {
            activity == null -> JsResult.error(NativeApiNames.activityName)
            // An empty scheme is rejected as well, because it would produce the malformed link
            // "://home".
            scheme == null || scheme.isEmpty() -> JsResult.error(
                "Was there an error with the app scheme. If the error persists report it to WebKit.",
            )

            else -> navigateHome(scheme, activity)
        }
    }

    private fun navigateHome(scheme: String, activity: FragmentActivity): JsResult {
        var result = JsResult.success()
        val context = activity.applicationContext
        val deeplink = "$scheme://home"
        val uri = Uri.parse(deeplink)

        val intent = createHomeIntent(context, uri)
        try {
            activity.startActivity(intent)
            // Finishing runs only after startActivity returns. When no screen can handle the link,
            // the catch below skips this step and the current screen stays open.
            if (shouldFinishAffinity(scheme)) {
                activity.finishAffinity()
            } else {
                activity.finish()
            }
        } catch (e: ActivityNotFoundException) {
            result = JsResult.error("The deeplink can't be handled by any screen. Check the deeplink scheme. - $deeplink")
        }
        return result
    }

    private fun createHomeIntent(context: Context, uri: Uri): Intent {
        var intent: Intent = PackageIntent(context, uri)
        // These flags open the home screen in a new task with no transition animation.
        intent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        return intent
    }

    // Whether the whole task is closed instead of only the current screen.
    private fun shouldFinishAffinity(scheme: String) =
        if (scheme == "mercadopago") {
            true
        } else {
            val variant = ExperimentsHelper.obtain().getVariant(
                null,
                tab_bar,
            )
            // A missing variant or a missing key counts as false, so only the current activity is
            // finished.
            variant?.getOrDefault(VARIANT_KEY, false) ?: false
        }

    companion object {
        private const val ACTION = "pop_to_home"
        private const val tab_bar = "navigation/tab_bar"
        private const val VARIANT_KEY = "enabled"
    }
}
