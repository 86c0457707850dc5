package ui.style;

import color.ColorToken;

/**
 * Supplies two color tokens. The three providers here differ only in the primary one.
 */
public interface StyleProvider {
    ColorToken getPrimaryStyle();

    ColorToken getSecondaryStyle();

}
