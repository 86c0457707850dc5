package app.resources5;

/**
 * Styles of the UI kit.
 */
public final class ResourceStyles {
    public static final int Andes_Widget_Switch = R.style.Andes_Widget_Switch;
}
