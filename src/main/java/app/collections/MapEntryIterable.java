/*
 * Wraps a String-to-String map, stored by reference so later changes show up, as an EntryIterable
 * over its entry set.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;

public class MapEntryIterable implements EntryIterable {
    protected final Map<String, String> map;

    public MapEntryIterable(Map<String, String> map) {
        this.map = map;
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return map.entrySet().iterator();
    }
}
