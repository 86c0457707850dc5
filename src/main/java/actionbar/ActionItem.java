package actionbar;

/**
 * The action of the action bar (BACK, CLOSE, NAVIGATION or NONE), with its icon tint and callback.
 */
public final class ActionItem {

    private final String name;
    private int iconRes;
    private ActionCallback callback;

    private ActionItem(final String name) {
        this.name = name;
    }

    public static ActionItem of(final String name) {
        return new ActionItem(name);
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
