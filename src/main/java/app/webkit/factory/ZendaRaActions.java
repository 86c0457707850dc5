package app.webkit.factory;

import android.content.Intent;
import android.net.Uri;

import com.quanerex.android.mivitra.pagenativeactions.api.NavigationTransition;

/**
 * Native actions available to a page
 */

public interface ZendaRaActions {
    /**
     * Open native screen for result
     *
     * @param intent      Intent to start
     * @param requestCode Request code for result
     */
    void openForResult(Intent intent, int requestCode);

    /**
     * Open the given uri. Returns true if open was handled.
     *
     * @param uri              uri to open
     * @param waitForPreAgings true if should wait for preAging
     */
    boolean openUri(Uri uri, boolean waitForPreAgings, String navigationType,
            NavigationTransition navigationTransition);

    /**
     * Load url in current webView.
     *
     * @param uri uri to load
     */
    void loadUrl(String uri);

    /**
     * Evaluate script on current webView
     *
     * @param script script to evaluate
     */
    void evaluateScript(String script);

    /**
     * Close with the given result code
     */
    void closeWithCode(int activityResultCode);
}
