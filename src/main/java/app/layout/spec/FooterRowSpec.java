/*
 * Singleton row style with zero margin; each call resolves its text style through ColorResolver
 * from the footer row color.
 */
package app.layout.spec;

import app.resources5.Colors;
import app.color.ColorResolver;
import app.color.ColorToken;

public final class FooterRowSpec implements RowSpec {

    public static final FooterRowSpec INSTANCE = new FooterRowSpec();

    private FooterRowSpec() {
        // singleton. No public constructor.
    }

    @Override
    public ColorToken getTextStyle() {
        return ColorResolver.resolve(Colors.rowFooter);
    }

    @Override
    public int getMargin() {
        return 0;
    }
}
