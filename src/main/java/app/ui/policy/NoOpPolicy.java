/*
 * Stateless Policy implementation; the private constructor leaves INSTANCE as its only instance.
 */
package app.ui.policy;

public final class NoOpPolicy implements Policy {

    public static final NoOpPolicy INSTANCE = new NoOpPolicy();

    private NoOpPolicy() {
    }
}
