/*
 * Reloads the wrapped webkit component view each time a native event arrives.
 */
package app.webkit;

import com.quanerex.android.mivitra.component.WebkitComponentView;
import com.quanerex.android.mivitra.pagenativeactions.api.NativeEventListener;

public final class WebkitPageActions implements NativeEventListener {

    /**
     * May be null; the constructor stores it without a check, and onEvent then does nothing.
     */
    private final WebkitComponentView webkitView;

    public WebkitPageActions(
            final WebkitComponentView webkitView
    ) {
        this.webkitView = webkitView;
    }

    @Override
    public void onEvent() {
        if (webkitView != null) {
            webkitView.reload();
        }
    }
}
