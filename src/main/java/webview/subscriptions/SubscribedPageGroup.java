/*
 * Holder with final fields that groups a name, the PageRestoreAction for it, and the subscribed
 * pages it applies to. The getters return the stored references, so the pages list is the same
 * object the caller passed in.
 */
package webview.subscriptions;

import com.quanerex.android.mivitra.webkitcomponent.events.SubscribedPage;

import java.util.List;

public class SubscribedPageGroup {
    private final PageRestoreAction handler;
    private final String name;
    private final List<SubscribedPage> pages;

    public SubscribedPageGroup(String name, PageRestoreAction pageRestoreHandler, List<SubscribedPage> subscribedPages) {
        this.name = name;
        this.handler = pageRestoreHandler;
        this.pages = subscribedPages;
    }

    public List<SubscribedPage> getPages() {
        return this.pages;
    }

    public String getName() {
        return this.name;
    }

    public PageRestoreAction getHandler() {
        return this.handler;
    }
}
