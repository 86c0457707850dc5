/*
 * Singleton row style whose text style comes from ColorResolver and whose margin is 8, the only
 * nonzero margin among the row specs.
 */
package app.layout.spec;

import app.resources5.Colors;
import app.color.ColorResolver;
import app.color.ColorToken;

public final class SpacedRowSpec implements RowSpec {

    public static final SpacedRowSpec INSTANCE = new SpacedRowSpec();

    private SpacedRowSpec() {
        // singleton. No public constructor.
    }

    @Override
    public ColorToken getTextStyle() {
        return ColorResolver.resolve(Colors.rowSpaced);
    }

    @Override
    public int getMargin() {
        // Among the row specs, only this one returns a nonzero margin.
        return 8;
    }
}
