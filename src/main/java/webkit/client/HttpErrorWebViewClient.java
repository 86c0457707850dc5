/*
 * Forwards HTTP error responses, after the base class handles them, to the delegate's
 * onResourceRequest together with the component, a WebLink and the wrapped response.
 */
package webkit.client;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.network8.WebLink;
import app.network8.WebResponseWrapper;
import app.webview2.WebViewEvents;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

public class HttpErrorWebViewClient extends DelegatingWebViewClient
{
  public HttpErrorWebViewClient(WebViewComponent webViewComponent)
  {
    super(webViewComponent);
  }

  @Override
  public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
  {
    super.onReceivedHttpError(view, request, errorResponse);
    // Unlike the link built in ErrorWebViewClient, this one carries no redirect flag, only the URL
    // and whether the request is for the main frame.
    WebLink weblink = new WebLink(request.getUrl(), request.isForMainFrame());
    WebResponseWrapper response = new WebResponseWrapper(errorResponse);
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate))
      delegate.onResourceRequest(webViewComponent, weblink, response);
  }
}
