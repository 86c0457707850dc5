/*
 * Supplies a primary and a secondary color token per style.
 */
package ui.style;

import app.color.ColorToken;

public interface StyleProvider {
    ColorToken getPrimaryStyle();

    ColorToken getSecondaryStyle();

}
