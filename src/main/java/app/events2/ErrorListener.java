/*
 * Callback that receives any Throwable reported through the event bus.
 */
package app.events2;

public interface ErrorListener {

    void onError(Throwable throwable);
}
