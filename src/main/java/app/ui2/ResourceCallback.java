/*
 * Receives the outcome of a resource load: success or failure.
 */
package app.ui2;

public interface ResourceCallback {
    void onLoaded();

    void onLoadFailed();
}
