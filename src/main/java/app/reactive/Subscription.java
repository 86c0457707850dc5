/*
 * Handle for cancelling a stream or requesting a number of items.
 */
package app.reactive;

public interface Subscription {
    public void cancel();

    public void request(long count);
}
