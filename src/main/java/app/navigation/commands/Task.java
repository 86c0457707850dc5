/*
 * A single action whose execute may throw reflective instantiation exceptions.
 */
package app.navigation.commands;

public interface Task {
    void execute() throws IllegalAccessException,
            InstantiationException;
}
