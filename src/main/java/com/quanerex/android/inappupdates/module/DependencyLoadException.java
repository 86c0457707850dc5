package com.quanerex.android.inappupdates.module;

/**
 * Indica si las dependencias del SDK se cargaron o no
 */
public final class DependencyLoadException extends RuntimeException {

    /**
     * The message points callers to the loader method that must run first.
     */
    public DependencyLoadException() {
        super("InAppUpdates dependencies not loaded. Please load using InAppUpdatesDependenciesLoader.load(...) method");
    }
}
