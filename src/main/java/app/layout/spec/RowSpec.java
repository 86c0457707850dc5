/*
 * Describes a row by its text color token and margin.
 */
package app.layout.spec;

import app.color.ColorToken;

public interface RowSpec {

    ColorToken getTextStyle();

    int getMargin();
}
