package actionbar;

/**
 * The action of the action bar (BACK, CLOSE, NAVIGATION or NONE), with its icon tint and callback.
 */
public final class TrackDispatcher {

    private final String name;
    private int iconRes;
    private ActionCallback callback;

    private TrackDispatcher(final String name) {
        this.name = name;
    }

    public static TrackDispatcher of(final String name) {
        return new TrackDispatcher(name);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return name;
    }

    /**
     * The color resource that tints the icon; 0 means the style's tint.
     */
    public int getIconRes() {
        return iconRes;
    }

    public void setIconTintColor(final int iconTintColor) {
        iconRes = iconTintColor;
    }

    public ActionCallback getCallback() {
        return callback;
    }

    public void setActionListener(final ActionListener actionListener) {
        callback = actionListener;
    }
}
