/*
 * Stateless Policy implementation; the private constructor leaves INSTANCE as its only instance.
 */
package app.ui.policy;

public final class StrictPolicy implements Policy {

    public static final StrictPolicy INSTANCE = new StrictPolicy();

    private StrictPolicy() {
    }
}
