/*
 * Callbacks a stream delivers: subscription handle, items, errors and completion.
 */
package app.reactive;

public interface Subscriber<T> {
    public void onComplete();

    public void onError(Throwable throwable);

    public void onNext(T item);

    public void onSubscribe(Subscription subscription);
}
