/*
 * Stateless Policy implementation; the private constructor leaves INSTANCE as its only instance.
 */
package app.ui.policy;

public final class DefaultPolicy implements Policy {

    public static final DefaultPolicy INSTANCE = new DefaultPolicy();

    private DefaultPolicy() {
    }
}
