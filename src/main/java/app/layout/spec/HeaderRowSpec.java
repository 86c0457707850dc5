/*
 * Singleton row style with zero margin; each call resolves its text style through ColorResolver
 * from the header row color.
 */
package app.layout.spec;

import app.resources5.Colors;
import app.color.ColorResolver;
import app.color.ColorToken;

public final class HeaderRowSpec implements RowSpec {

    public static final HeaderRowSpec INSTANCE = new HeaderRowSpec();

    private HeaderRowSpec() {
        // singleton. No public constructor.
    }

    @Override
    public ColorToken getTextStyle() {
        return ColorResolver.resolve(Colors.rowHeader);
    }

    @Override
    public int getMargin() {
        return 0;
    }
}
