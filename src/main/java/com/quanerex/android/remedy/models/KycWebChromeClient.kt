/*
 * Sends the WebView's file chooser request to KycWebViewActivity. It hands the callback to the
 * activity, then starts the activity's chooser intent with multiple selection allowed, so the
 * result comes back to the activity under CREATE_FILE.
 */
package com.quanerex.android.remedy.models

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quanerex.android.remedy.core.activities.KycWebViewActivity

internal class KycWebChromeClient(private val activity: KycWebViewActivity) : WebChromeClient() {

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: FileChooserParams?): Boolean {
        // Stored before the launch so the activity already holds the callback when the result
        // returns.
        activity.setFilePathCallback(filePathCallback)
        try {
            val intent = activity.createFileChooserIntent(fileChooserParams)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            activity.startActivityForResult(intent, KycWebViewActivity.CREATE_FILE)
        } catch (e: ActivityNotFoundException) {
            // False tells the WebView that this client will not invoke the callback.
            return false
        }
        return true
    }
}
