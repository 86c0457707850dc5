package landing;

/**
 * Singleton that keeps a default {@link WebkitLandingListener}
 */
public final class ListenerProvider {

    public static final ListenerProvider instance = new ListenerProvider();

    private static WebkitLandingListener listener = new ActionBarStyleHandler();

    /**
     * Singleton pattern
     */
    private ListenerProvider() {
    }

    public static WebkitLandingListener getListener() {
        return listener;
    }
}
