/*
 * An Identifiable item exposing count, size, title, timestamp and level values.
 */
package items;

public interface ItemStats extends Identifiable {

    int getCount();

    int getSize();

    String getTitle();

    long getTimestamp();

    int getLevel();
}
