/*
 * Listener that a web view component reports to: page start and finish, load errors, link loads
 * with error details, URL overrides, request interception, resource responses, and messages from
 * page script, which arrive with a ResultCallback.
 */
package app.webview2;

import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

import app.network8.ErrorInfo;
import app.network8.WebLink;
import app.network8.WebResponseWrapper;

public interface WebViewEvents {
    void onPageStarted();
    void onPageFinished();

    void onReceivedError(WebViewComponent view, int errorCode, String description, String failingUrl);
    void onRequestLoad(WebViewComponent webView, WebLink webLink, ErrorInfo error);

    /**
     * Both boolean callbacks let the listener return a decision to the component.
     */
    boolean onUrlOverride(WebViewComponent view, String url);
    boolean onRequestIntercept(WebViewComponent view, WebLink webLink);

    void onResourceRequest(WebViewComponent view, WebLink webLink, WebResponseWrapper webResponseWrapper);
    void onJsMessage(WebViewComponent webViewComponent, String body, Object payload, ResultCallback callback);
}
