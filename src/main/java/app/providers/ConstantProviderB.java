/*
 * Single shared ConstantProvider instance; the private constructor keeps INSTANCE the only one.
 */
package app.providers;

public final class ConstantProviderB implements ConstantProvider {

    public static final ConstantProviderB INSTANCE = new ConstantProviderB();

    // private constructor
    private ConstantProviderB() {}
}
