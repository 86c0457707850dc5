/*
 * Static holder for the header provider; null means page loads send no extra headers.
 */
package app.web.webview;

public class WebViewHeaderHolder {

  private static HeaderProvider provider;

  public static HeaderProvider getProvider() {
    return provider;
  }
}
