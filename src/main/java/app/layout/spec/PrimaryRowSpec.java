/*
 * Singleton row style with zero margin; each call resolves its text style through ColorResolver
 * from the primary row color.
 */
package app.layout.spec;

import app.resources5.Colors;
import app.color.ColorResolver;
import app.color.ColorToken;

public final class PrimaryRowSpec implements RowSpec {

    public static final PrimaryRowSpec INSTANCE = new PrimaryRowSpec();

    private PrimaryRowSpec() {
        // singleton. No public constructor.
    }

    @Override
    public ColorToken getTextStyle() {
        return ColorResolver.resolve(Colors.rowPrimary);
    }

    @Override
    public int getMargin() {
        return 0;
    }
}
