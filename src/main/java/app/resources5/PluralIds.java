package app.resources5;

/**
 * Plurals of the UI kit.
 */
public final class PluralIds {
    public static final int charactersLeft = R.plurals.andes_characters_left;
}
