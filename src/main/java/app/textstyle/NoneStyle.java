/*
 * Singleton style; the private constructor passes null to NonInstantiableBase.
 */
package app.textstyle;

public final class NoneStyle extends NonInstantiableBase {

    public static final NoneStyle INSTANCE = new NoneStyle();

    private NoneStyle() {
        super(null);
    }
}
