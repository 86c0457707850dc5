/*
 * Stateless Policy implementation; the private constructor leaves INSTANCE as its only instance.
 */
package app.ui.policy;

public final class LenientPolicy implements Policy {

    public static final LenientPolicy INSTANCE = new LenientPolicy();

    private LenientPolicy() {
    }
}
