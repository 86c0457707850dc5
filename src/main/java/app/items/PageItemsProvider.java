/*
 * Supplies a list of page items through one method.
 */
package app.items;

import java.util.List;

import pages.PageItem;

public interface PageItemsProvider {
    List<PageItem> getItems();
}
