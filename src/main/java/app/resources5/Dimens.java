package app.resources5;

/**
 * Dimensions of the UI kit.
 */
public final class Dimens {
    public static final int andesBorderRadiusM = R.dimen.andes_border_radius_m;
}
