/*
 * Singleton row style with zero margin; its text style is built directly from an attribute and a
 * color rather than through ColorResolver.
 */
package app.layout.spec;

import app.resources5.AttrRes;
import app.resources5.Colors;
import app.color.ColorToken;

public final class EmptyRowSpec implements RowSpec {

    public static final EmptyRowSpec INSTANCE = new EmptyRowSpec();

    private EmptyRowSpec() {
        // singleton. No public constructor.
    }

    @Override
    public ColorToken getTextStyle() {
        // Each call creates a new ColorToken.
        return new ColorToken(AttrRes.rowEmptyAttr, Colors.rowEmpty);
    }

    @Override
    public int getMargin() {
        return 0;
    }
}
