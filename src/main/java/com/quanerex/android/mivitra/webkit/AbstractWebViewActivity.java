/*
 * Base activity that shows one page in a WebView. onCreate sets the layout, finds the spinner and
 * the WebView by resource id, configures the WebView, and loads the intent's data URL when
 * shouldLoadUrl allows it. The toolbar home button steps back through the WebView history before
 * it falls back to the activity's own handling.
 */
package com.quanerex.android.mivitra.webkit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import app.resources3.LayoutIds;
import app.resources3.ResourceIds;
import app.web.webview.CustomWebViewClient;
import app.web.webview.WebViewHeaderHolder;

import com.quanerex.android.commons.core.AbstractActivity;
import com.quanerex.android.ui.widgets.MeliSpinner;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
@Deprecated
public abstract class AbstractWebViewActivity extends AbstractActivity {

    protected WebView webView;

    protected MeliSpinner spinner;

    /**
     * The WEBVIEW_ACTIVITY_TITLE extra is passed to the client. The user agent is replaced with
     * the provider's User-Agent header only when a header provider is registered.
     */
    private void configureWebView(WebView webView) {
        String title = getIntent().getStringExtra("WEBVIEW_ACTIVITY_TITLE");
        webView.setWebViewClient(new CustomWebViewClient(this, title));
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        if (WebViewHeaderHolder.getProvider() != null) {
            Map<String, String> headers = WebViewHeaderHolder.getProvider().getHeaders(this);
            webView.getSettings().setUserAgentString(headers.get("User-Agent"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutId);
        spinner = (MeliSpinner) findViewById(ResourceIds.firstId);
        webView = (WebView) findViewById(ResourceIds.secondId);
        // Configuration runs before loading so that the client, JavaScript and user agent already
        // apply to the first request.
        configureWebView(webView);
        String url = getIntent().getDataString();
        // A missing data URL skips loading rather than failing.
        boolean hasUrl = url != null;

        if (shouldLoadUrl() && hasUrl) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean eventHandled = false;
        // Home is consumed only when there is history to go back to; otherwise super decides.
        if (itemId == android.R.id.home && webView.canGoBack()) {
            webView.goBack();
            eventHandled = true;
        }
        return eventHandled || super.onOptionsItemSelected(item);
    }

    /**
     * Hook for subclasses; returning false stops onCreate from loading the intent URL.
     */
    protected boolean shouldLoadUrl() {
        return true;
    }
}
