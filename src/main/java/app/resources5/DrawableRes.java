package app.resources5;

/**
 * Drawables of the UI kit.
 */
public final class DrawableRes {
    public static final int VALIDATED = R.drawable.andes_validated;
    public static final int icon = R.drawable.andes_icon;
}
