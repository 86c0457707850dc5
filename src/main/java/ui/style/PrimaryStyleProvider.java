/*
 * Resolves its own primary color and the secondary color shared with the sibling providers through
 * ColorResolver on every call.
 */
package ui.style;

import app.color.ColorResolver;
import app.color.ColorToken;
import app.resources5.Colors;

public final class PrimaryStyleProvider implements StyleProvider {

    @Override
    public ColorToken getPrimaryStyle() {
        return ColorResolver.resolve(Colors.primaryProviderColor);
    }

    @Override
    public ColorToken getSecondaryStyle() {
        return ColorResolver.resolve(Colors.commonSecondaryColor);
    }
}
