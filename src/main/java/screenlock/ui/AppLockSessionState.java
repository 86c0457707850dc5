package screenlock.ui;

/**
 * The app lock's session state that the lock screens and the re-authentication screens set as
 * they start, wait on a prompt or finish.
 */
public final class AppLockSessionState {

    private static final AppLockSessionState INSTANCE = new AppLockSessionState();

    private boolean started;
    private boolean pending;
    private boolean enabled;
    private boolean watching;
    private boolean promptActive;
    private boolean lockEnabled;

    public static AppLockSessionState getInstance() {
        return INSTANCE;
    }

    private AppLockSessionState() {
    }

    public void setStarted(final boolean started) {
        this.started = started;
    }

    public void setPending(final boolean pending) {
        this.pending = pending;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setWatching(final boolean watching) {
        this.watching = watching;
    }

    public void setPromptActive(final boolean promptActive) {
        this.promptActive = promptActive;
    }

    public void setLockEnabled(final boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }
}
