/*
 * Supplies a list of tab bar elements through one method.
 */
package app.items;

import java.util.List;

import router.TabBarElement;

public interface EntriesProvider {
    List<TabBarElement> getEntries();
}
