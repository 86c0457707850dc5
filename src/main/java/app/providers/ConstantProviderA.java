/*
 * Single shared ConstantProvider instance; the private constructor keeps INSTANCE the only one.
 */
package app.providers;

public final class ConstantProviderA implements ConstantProvider {

    public static final ConstantProviderA INSTANCE = new ConstantProviderA();

    // private constructor
    private ConstantProviderA() {}
}
