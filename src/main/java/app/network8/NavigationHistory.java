/*
 * Reads a WebView's back and forward history as plain maps. Each public method first takes a fresh
 * snapshot through copyBackForwardList, so results reflect the history at the moment of the call.
 * The history field is only meaningful after such a refresh.
 */
package app.network8;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationHistory {

    private WebBackForwardList history;
    private final WebView webView;

    public NavigationHistory(final WebView webView) {
        this.webView = webView;
    }

    public Map<String, ?> getHistoryInfo() {

        refreshHistory();

        Map<String, Object> result = new HashMap<>();
        List<Map<String, String>> listItems = new ArrayList<>();

        // current_index is stored as an Integer here, while getCurrentItemInfo stores it as a
        // String.
        result.put("current_index", history.getCurrentIndex());

        // One map per entry, in index order, holding only original_url and url.
        for (int i = 0; i < history.getSize(); i++) {

            WebHistoryItem item = history.getItemAtIndex(i);

            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("original_url", item.getOriginalUrl());
            itemMap.put("url", item.getUrl());

            listItems.add(itemMap);
        }

        result.put("items", listItems);

        return result;
    }

    public int getCurrentIndex() {
        refreshHistory();
        return history.getCurrentIndex();
    }

    public Map<String, String> getCurrentItemInfo() {

        refreshHistory();

        Map<String, String> itemCurrentInfo = new HashMap<>();

        // With no current item the map is returned empty, and PageSubscriptionManager treats an
        // empty map as "no page, do nothing".
        if (history.getCurrentItem() != null) {

            itemCurrentInfo.put("current_index",
                    String.valueOf(history.getCurrentIndex()));

            itemCurrentInfo.put("title", history.getCurrentItem().getTitle());
            itemCurrentInfo.put("url", history.getCurrentItem().getUrl());
            itemCurrentInfo.put("original_url", history.getCurrentItem().getOriginalUrl());
        }

        return itemCurrentInfo;
    }

    private void refreshHistory() {
        history = webView.copyBackForwardList();
    }
}
