/*
 * Resolves the tertiary provider color as its primary token and the shared secondary color as its
 * secondary, on every call.
 */
package ui.style;

import app.color.ColorResolver;
import app.color.ColorToken;
import app.resources5.Colors;

public final class TertiaryStyleProvider implements StyleProvider{

    @Override
    public ColorToken getPrimaryStyle() {
        return ColorResolver.resolve(Colors.tertiaryProviderColor);
    }

    @Override
    public ColorToken getSecondaryStyle() {
        return ColorResolver.resolve(Colors.commonSecondaryColor);

    }
}
