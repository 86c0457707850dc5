/*
 * Extends the platform Chrome client to pass console messages to an optional listener, hand file
 * chooser requests to a launcher, and answer page permission requests. Each permission request
 * runs on a coroutine: the requested resources are mapped to known permissions, requested through
 * the permission requester, and then granted or denied. The coroutine scope is held weakly, so
 * once it has been collected, permission requests are neither granted nor denied here.
 */
package com.quanerex.android.mivitra.core.clients

import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quanerex.android.mivitra.core.config.webview.ConsoleMessageListener
import com.quanerex.android.mivitra.core.config.webview.FileChooserLauncher
import com.quanerex.android.mivitra.core.permissions.WebViewPermission
import com.quanerex.android.mivitra.core.permissions.WebViewRequestPermission
import com.quanerex.android.mivitra.core.permissions.values
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class WebKitChromeClient(coroutineScope: CoroutineScope, private val webViewRequestPermission: WebViewRequestPermission) :
    WebChromeClient() {
    var fileChooserLauncher: FileChooserLauncher? = null

    var consoleListener: ConsoleMessageListener? = null

    /**
     * The weak reference keeps this client from holding the scope alive.
     */
    private val coroutineScopeRef = WeakReference(coroutineScope)
    private val coroutineScope: CoroutineScope? get() = coroutineScopeRef.get()

    private fun resourcesToPermissions(request: PermissionRequest?): List<WebViewPermission> {
        request ?: return emptyList()
        // Resources with no matching permission are dropped, so a request made up only of unknown
        // resources yields an empty list.
        return request.resources.mapNotNull { resource ->
            WebViewPermission.fromValue(resource)
        }
    }

    private suspend fun getPermission(request: PermissionRequest?) {
        val resources = resourcesToPermissions(request)
        // With no known resources or a false result the request is denied.
        if (resources.isEmpty()) { request?.deny(); return }
        val result = webViewRequestPermission.requestPermissions(resources)
        if (!result) { request?.deny(); return }
        // Grants only the values of the mapped permissions, so unknown resources in the request
        // are left out.
        request?.grant(resources.values)
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        consoleListener?.onConsoleMessage(consoleMessage)
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        val mode = FileChooserLauncher.INSTANCE__ModeMapper.toMode(fileChooserParams?.mode)
        val isCaptureEnabled = fileChooserParams?.isCaptureEnabled ?: false
        (fileChooserLauncher ?: return false).launch(
            fileChooserParams?.acceptTypes?.toList() ?: emptyList(),
            mode,
            isCaptureEnabled
        ) { filePathCallback?.onReceiveValue(it.toTypedArray()) }
        // Returning true tells the WebView that the chooser is handled, so the callback is
        // expected later; when there is no launcher, false has already been returned above.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest?) {
        coroutineScope?.launch {
            getPermission(request)
        }
    }
}
