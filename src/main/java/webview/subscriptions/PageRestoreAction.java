/*
 * Restore callback that takes a Bundle and reads the web view's current history entry. For each
 * subscribed page whose index and url match that entry, it sends the bundle's key/value pairs as a
 * request to the page's tag id.
 */
package webview.subscriptions;

import android.os.Bundle;

import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;
import com.quanerex.android.mivitra.webkitcomponent.events.SubscribedPage;

import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

public class PageRestoreAction implements Function1<Bundle, Unit> {

    private final List<SubscribedPage> pages;
    private final WebViewComponent webView;

    public PageRestoreAction(final List<SubscribedPage> pages, final WebViewComponent webView) {
        this.pages = pages;
        this.webView = webView;
    }

    @Override
    public Unit invoke(final Bundle bundle) {
        // An empty info map, meaning there is no current entry, ends the call with nothing sent.
        final Map<String, String> currentPage = this.webView.getNavigationHistory().getCurrentItemInfo();

        if (currentPage.isEmpty()) {
            return null;
        }

        final String currentIndex = currentPage.get("current_index");
        final String url = currentPage.get("url");

        for (final SubscribedPage page : this.pages) {
            // Both index and url must match. Several matching pages each receive their own copy of
            // the response, and a page's index and url must be non-null because equals is called
            // on them.
            if (page.getIndex().equals(currentIndex) && page.getUrl().equals(url)) {
                // LinkedHashMap keeps the bundle's key iteration order in the request payload.
                final Map<String, Object> response = new LinkedHashMap<>();
                final Set<String> keys = bundle.keySet();

                for (final String key : keys) {
                    response.put(key, bundle.get(key));
                }
                this.webView.sendRequest(page.getTagId(), response, null);
            }
        }

        return null;
    }
}
