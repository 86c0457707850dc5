/*
 * Carries out web navigation on an activity held weakly. push starts a deeplink intent,
 * replaceState returns a result, and pop finishes the activity. Each does nothing once the
 * activity is gone.
 */
package webview.navigator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference
import deeplink.DeepLinkIntent

/**
 * This class is responsible for implementing the WebNavigator by starting and finishing
 * the activity held by the given weak reference.
 */
class DeeplinkNavigator(weakActivity: WeakReference<AppCompatActivity>) : WebNavigator {

    private val activityRef = weakActivity

    /**
     * Here the boolean only decides whether the current activity finishes after starting.
     */
    override fun push(deeplink: Uri, bundle: Bundle?, shouldFinish: Boolean, screensGroup: String?) {
        activityRef.get()?.apply {
            startDeeplink(deeplink, this, bundle)
            if (shouldFinish) {
                finish()
            }
        }
    }

    override fun replaceState(argument: Bundle) {
        // Without a resultCode this is 0, and the whole bundle becomes the result's extras.
        val resultCode = argument.getInt("resultCode")
        val resultIntent = Intent()
        activityRef.get()?.apply {
            argument.let { resultIntent.putExtras(it) }
            setResult(resultCode, resultIntent)
            finish()
        }
    }

    override fun pop() {
        activityRef.get()?.finish()
    }

    private fun startDeeplink(deeplink: Uri?, activity: AppCompatActivity, bundle: Bundle?) {
        // The optional flags and actions lists adjust the intent, and the bundle is copied into
        // its extras.
        val flags: ArrayList<Int>? = bundle?.getIntegerArrayList("flags")
        val actions: ArrayList<String>? = bundle?.getStringArrayList("actions")
        DeepLinkIntent(activity.applicationContext, deeplink).apply {
            bundle?.let { putExtras(it) }
            flags?.forEach { addFlags(it) }
            // Each action overwrites the previous one, so only the last in the list takes effect.
            actions?.forEach { this.action = it }
        }.also {
            activity.startActivity(it)
        }
    }
}
