/*
 * Forwards WebView page events to the WebViewEvents delegate held by a WebViewComponent, after
 * letting the base WebViewClient handle each one. The delegate is fetched from the component on
 * every callback and skipped when null, so it may be set or replaced at any time. Subclasses reuse
 * getDelegate and hasDelegate for their own callbacks.
 */
package webkit.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview2.WebViewEvents;
import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;

public class DelegatingWebViewClient extends WebViewClient
{
  protected WebViewComponent webViewComponent;

  public DelegatingWebViewClient(WebViewComponent webViewComponent)
  {
    this.webViewComponent = webViewComponent;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate))
      delegate.onPageFinished();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate))
      delegate.onPageStarted();
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate))
      delegate.onReceivedError(webViewComponent, errorCode, description, failingUrl);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    WebViewEvents delegate = getDelegate();
    if (hasDelegate(delegate)) {
      return delegate.onUrlOverride(webViewComponent, url);
    }
    // With no delegate this returns true, which tells the WebView not to load the URL itself, so
    // navigation is blocked until a delegate exists.
    return true;
  }

  protected WebViewEvents getDelegate()
  {
    return webViewComponent.getDelegate();
  }

  protected boolean hasDelegate(WebViewEvents delegate) {
    return delegate != null;
  }
}
