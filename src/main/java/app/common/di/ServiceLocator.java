/*
 * Lookup contract that returns a service instance for a requested class type.
 */
package app.common.di;

import org.jetbrains.annotations.NotNull;

public interface ServiceLocator {

    <T> T getService(@NotNull final Class<T> klass);

    <T> T resolve(@NotNull final Class<T> klass);
}
