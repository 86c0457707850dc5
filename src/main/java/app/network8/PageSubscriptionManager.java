/*
 * Tracks per-page topic subscriptions for a web view component and connects them to EventBridge. A
 * page is identified by a tag id plus the current history index and url from the component's
 * NavigationHistory. Pages are grouped by topic into SubscribedPageGroup entries, and each group's
 * PageRestoreAction is subscribed on EventBridge. subscribe and unsubscribe act on whichever page
 * is current when called and do nothing when there is none. saveSubscriptions and
 * restoreSubscriptions carry a topic-to-pages map through a Bundle under "subscriptions".
 */
package app.network8;

import android.os.Bundle;

import app.events.EventBridge;

import com.quanerex.android.mivitra.webkitcomponent.WebViewComponent;
import com.quanerex.android.mivitra.webkitcomponent.events.SubscribedPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import webview.subscriptions.PageRestoreAction;
import webview.subscriptions.SubscribedPageGroup;

public class PageSubscriptionManager {

    private final WebViewComponent component;
    private final HashSet<SubscribedPageGroup> subscriptions = new HashSet<>();
    /**
     * Holds the PageRestoreAction of the group most recently created or emptied; each group also
     * keeps its own handler.
     */
    private PageRestoreAction subscriber;

    public PageSubscriptionManager(final WebViewComponent component){
        this.component = component;
    }

    public void publishEvent(final String topic, final Map<String, Serializable> eventData) {

        Bundle bundle = new Bundle();
        // A null map still dispatches, with an empty Bundle; each value is stored through
        // putSerializable.
        if (eventData != null){
            for (String key: eventData.keySet()){
                bundle.putSerializable(key, eventData.get(key));
            }
        }

        EventBridge.dispatch(topic, bundle);
    }

    public void restoreSubscriptions(final Bundle savedInstanceState) {

        // A missing key gives null and nothing is restored. Each saved page is replayed through
        // subscribe using only its tag id, so it is tied to the index and url current at restore
        // time, not to the saved ones.
        final Map<String, List<SubscribedPage>> map =
                (HashMap) savedInstanceState.getSerializable("subscriptions");
        if (map != null){
            for (final Map.Entry<String, List<SubscribedPage>> entry : map.entrySet()){
                for (final SubscribedPage value : entry.getValue()){
                    subscribe(entry.getKey(), value.getTagId());
                }
            }
        }
    }

    public void saveSubscriptions(final Bundle outState) {

        final Map<String, List<SubscribedPage>> map = new HashMap<>();
        for (final SubscribedPageGroup group : subscriptions){
            map.put(group.getName(), group.getPages());
        }

        outState.putSerializable("subscriptions", (Serializable) map);
    }

    public void subscribe(final String topic, final String tag_id) {

        Map<String, String> currentItem = component.getNavigationHistory().getCurrentItemInfo();
        if (currentItem.isEmpty()) return;

        // The index arrives as a String, as getCurrentItemInfo stores it, and the matching below
        // compares these strings with equals.
        final String index = currentItem.get("current_index");
        final String path = currentItem.get("url");

        // For example, if topic "cart" already has page (tag "a", index "2", url U), subscribing
        // "b" on that page adds a second entry. Subscribing "a" again finds the match and adds
        // nothing.
        boolean wasPresent = false;
        for(final SubscribedPageGroup subscription : subscriptions){
            if (subscription.getName().equals(topic)){

                for (final SubscribedPage value : subscription.getPages()){
                    if (value.getIndex().equals(index) &&
                            value.getUrl().equals(path) && value.getTagId().equals(tag_id)){
                        wasPresent = true;
                    }
                }

                if (!wasPresent) {
                    subscription.getPages().add(new SubscribedPage(tag_id, index, path));
                    wasPresent = true;
                }
            }
        }

        // No group exists for the topic yet. The same new pages list is passed to both the
        // PageRestoreAction and the group, and the action is subscribed on EventBridge before the
        // group is stored.
        if (!wasPresent){
            final List<SubscribedPage> pages = new ArrayList<>();

            pages.add(new SubscribedPage(tag_id, index, path));

            subscriber = new PageRestoreAction(pages, component);
            final SubscribedPageGroup subscription =
                    new SubscribedPageGroup(topic, subscriber, pages);

            EventBridge.subscribe(topic, subscriber);

            subscriptions.add(subscription);
        }
    }

    public void unsubscribe(final String topic, final String tag_id) {

        Map<String, String> currentItem = component.getNavigationHistory().getCurrentItemInfo();
        if (currentItem.isEmpty()) return;

        final String index = currentItem.get("current_index");
        final String path = currentItem.get("url");

        // Explicit iterators let pages and groups be removed during the loop without a
        // ConcurrentModificationException.
        final Iterator<SubscribedPageGroup> iterator = subscriptions.iterator();
        while (iterator.hasNext()){

            final SubscribedPageGroup subscription = iterator.next();
            if (subscription.getName().equals(topic)){

                final List<SubscribedPage> pages = subscription.getPages();
                final Iterator<SubscribedPage> subscribedPageIterator = pages.iterator();
                while (subscribedPageIterator.hasNext()) {
                    SubscribedPage value = subscribedPageIterator.next();
                    // A null tag_id removes every tag on the current page for this topic;
                    // otherwise only the matching tag is removed.
                    if (value.getIndex().equals(index) &&
                            value.getUrl().equals(path) &&
                            (value.getTagId().equals(tag_id) || tag_id == null)){
                        subscribedPageIterator.remove();
                    }
                }

                // An emptied group leaves the set, and its handler becomes the held subscriber
                // before it is handed to EventBridge.
                if (pages.isEmpty()){
                    iterator.remove();
                    subscriber = subscription.getHandler();
                    EventBridge.subscribeTopic(topic, subscriber);
                }
            }
        }
    }
}
