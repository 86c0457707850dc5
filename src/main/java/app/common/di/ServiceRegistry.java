/*
 * Declares registration of instances, either alone or keyed by class as a service, singleton or
 * factory, plus init, which takes an Android Context, and injectInstance.
 */
package app.common.di;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface ServiceRegistry {

    <T> void register(final T instance);

    <T> void registerService(@NotNull final Class<T> klass, @NotNull final T instance);

    <T> void registerSingleton(@NotNull final Class<T> klass, @NotNull final T instance);

    <T> void registerFactory(@NotNull final Class<T> klass, final T instance);

    void init(@NotNull Context context);

    <T> void injectInstance(@NotNull final T instance);
}
