package callback;

/**
 * Told how a logout that a request started ended.
 */
public interface LogoutCallback {

    void onSuccess();

    void onFailure(Error error);

    /**
     * The logout could not run at all (one is already running, or it is blocked); a failure too.
     */
    default void onError(final Error error) {
        onFailure(error);
    }
}
