/*
 * No-op Task whose execute returns immediately and does nothing.
 */
package app.navigation.commands;

public final  class EmptyTask implements Task {

    @Override
    public void execute() {
        // Intentionally does nothing.
    }
}
