package app.device;

/**
 * View ids of the progress screen's layout (app.ui.binding.ProgressLayoutBinding).
 */
public final class IdResources {
    public static final int progressIndicator = R.id.progressIndicator;
    public static final int primaryText = R.id.primaryText;
    public static final int secondaryText = R.id.secondaryText;

    private IdResources() {
    }
}
