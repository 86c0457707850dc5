package events2;

/**
 * Transaction exception communicator interface.
 */
public interface ErrorCallback {

    /**
     * A transaction exception has occurred.
     *
     * @param exception occurred.
     */
    void onError(Throwable exception);

}
