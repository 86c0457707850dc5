/*
 * Callback whose single method signals that some work has finished.
 */
package callback;

public interface OnEndListener {

    void onFinished();
}
