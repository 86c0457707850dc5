package result;

/**
 * Holds the last activity result that arrived while no challenge screen was shown, until the
 * screen that waits for it replays and clears it.
 */
public final class ActivityResultHolder {

    private static final ActivityResultHolder INSTANCE = new ActivityResultHolder();

    private ActivityResult pendingResult;

    private ActivityResultHolder() {
    }

    public static ActivityResultHolder getInstance() {
        return INSTANCE;
    }

    public ActivityResult getPendingResult() {
        return pendingResult;
    }

    public void setPendingResult(final ActivityResult result) {
        pendingResult = result;
    }

    public void clear() {
        pendingResult = null;
    }
}
