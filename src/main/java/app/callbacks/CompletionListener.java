/*
 * Single no-argument callback that implementers use to react to a completion notice.
 */
package app.callbacks;

public interface CompletionListener {
    void onComplete();
}
