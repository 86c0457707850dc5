/*
 * Callback a renderer uses to report whether drawing an image succeeded or failed.
 */
package image.loader;

public interface ImageLoadCallback {

    void onSuccess();

    void onError(Exception exception);
}
