/*
 * Receives a result and its payload, as handed to onJsMessage.
 */
package app.webview2;

public interface ResultCallback {
    void onResult(Object result, Object payload);
}
