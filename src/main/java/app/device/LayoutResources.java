package app.device;

/**
 * Layouts of the plain root and progress screens (app.ui.binding).
 */
public final class LayoutResources {
    public static final int layoutRoot = R.layout.layout_root;
    public static final int progressLayout = R.layout.progress_layout;

    private LayoutResources() {
    }
}
