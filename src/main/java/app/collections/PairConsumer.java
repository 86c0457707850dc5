/*
 * Receives name and value string pairs one pair at a time.
 */
package app.collections;

public interface PairConsumer {
    void put(String name, String value);
}
