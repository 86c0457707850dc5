/*
 * An iterable over string key and value pairs, handed out as map entries.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;

public interface EntryIterable extends Iterable<Map.Entry<String, String>> {
    @Override
    Iterator<Map.Entry<String, String>> iterator();
}
