package app.typography;

/**
 * An icon built for a side of a button.
 */
public final class ButtonIcon {
}
