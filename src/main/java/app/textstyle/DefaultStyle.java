/*
 * Singleton style; the private constructor passes null to NonInstantiableBase.
 */
package app.textstyle;

public final class DefaultStyle extends NonInstantiableBase {

    public static final DefaultStyle INSTANCE = new DefaultStyle();

    private DefaultStyle() {
        super(null);
    }
}
