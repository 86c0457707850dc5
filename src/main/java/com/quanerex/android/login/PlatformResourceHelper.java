/*
 * Picks the button color, text color and layout icon for a platform. The two platforms in the list
 * share one set of resources, and every other platform, including null, gets the defaults.
 */
package com.quanerex.android.login;

import java.util.Arrays;
import java.util.List;

final class PlatformResourceHelper {
    private static final List<Platform> mercadoPagoPlatforms = Arrays.asList(Platform.MERCADO_PAGO, Platform.MERCADO_PAGO_SMART_POS);

    static int getButtonStyle(Platform platform) {
        return mercadoPagoPlatforms.contains(platform) ? LoginColors.buttonColorMercadoPago : LoginColors.buttonColorDefault;
    }

    static int getDefaultLayoutStyle() {
        return LoginDrawableIds.logoIcon;
    }

    /**
     * Listed platforms get the close icon and all others the logo icon, which is also what
     * getDefaultLayoutStyle returns.
     */
    static int getLayoutStyle(Platform platform) {
        return mercadoPagoPlatforms.contains(platform) ? LoginDrawableIds.closeIcon : LoginDrawableIds.logoIcon;
    }

    static int getTextStyle(Platform platform) {
        return mercadoPagoPlatforms.contains(platform) ? LoginColors.textColorMercadoPago : LoginColors.textColorDefault;
    }
}
