/*
 * Names the login screens' colour resources in one place. The values are resource ids from this
 * package's R class, not colours, so they must be resolved through Resources or a Context before
 * use.
 */
package com.quanerex.android.login;

/**
 * The colour resources of the login screens.
 */
public final class LoginColors {
    /**
     * BACKGROUND_COLOR and background point to the same resource, so either name gives the same
     * colour.
     */
    public static final int BACKGROUND_COLOR = R.color.login_background;
    /**
     * Each name maps to a resource of its own; changing one resource changes only the constants
     * that point to it.
     */
    public static final int TINT_ICON = R.color.login_tint_icon;
    public static final int TINT_NEUTRAL = R.color.login_tint_neutral;
    public static final int background = R.color.login_background;
    public static final int buttonColorDefault = R.color.login_button_default;
    /**
     * The default and the second button and text colours come in pairs, one resource each.
     */
    public static final int buttonColorMercadoPago = R.color.login_button_mercado_pago;
    public static final int errorBackground = R.color.login_error_background;
    /**
     * The error colours cover the screen, its navigation icon and its toolbar separately.
     */
    public static final int errorNavigationIcon = R.color.login_error_navigation_icon;
    public static final int errorToolbarColor = R.color.login_error_toolbar;
    public static final int loadingBackground = R.color.login_loading_background;
    public static final int menuIconTint = R.color.login_menu_icon_tint;
    public static final int textColorDefault = R.color.login_text_default;
    public static final int textColorMercadoPago = R.color.login_text_mercado_pago;
    public static final int toolbarBackground = R.color.login_toolbar_background;
    public static final int toolbarTitle = R.color.login_toolbar_title;

    private LoginColors() {
    }
}
