/*
 * Adds the request-based overloads of the error and URL-override callbacks on top of the inherited
 * HTTP-error and page-event forwarding. Each overload wraps the request's URL, main-frame flag and
 * redirect flag in a WebLink before passing it to the delegate.
 */
package webkit.client;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import app.network8.ErrorInfo;
import app.network8.WebLink;
import app.webview2.WebViewEvents;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

public class ErrorWebViewClient extends HttpErrorWebViewClient
{
  public ErrorWebViewClient(WebViewComponent webViewComponent)
  {
    super(webViewComponent);
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
  {
    super.onReceivedError(view, request, error);
    WebLink weblink = new WebLink(request.getUrl(), request.isForMainFrame(), request.isRedirect());
    // The description is a CharSequence; String.valueOf turns it into a String, giving "null" when
    // it is null.
    ErrorInfo errorInfo = new ErrorInfo(error.getErrorCode(), String.valueOf(error.getDescription()));
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate))
      delegate.onRequestLoad(webViewComponent, weblink, errorInfo);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
  {
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate)) {
      WebLink weblink = new WebLink(request.getUrl(), request.isForMainFrame(), request.isRedirect());
      return delegate.onRequestIntercept(webViewComponent, weblink);
    }
    // As in the parent, having no delegate means returning true, which stops the WebView loading
    // the request.
    return true;
  }
}
