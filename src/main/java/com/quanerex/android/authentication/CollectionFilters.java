/*
 * Builds a new list of the items a filter accepts, keeping their original order.
 */
package com.quanerex.android.authentication;

import filter.ItemFilter;

import java.util.ArrayList;
import java.util.List;

public class CollectionFilters {

    static <T> List<T> filter(List<T> list, ItemFilter<T> filter) {
        List<T> filtered = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (list != null) {
            for (T item : list) {
                if (filter.apply(item)) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }
}
