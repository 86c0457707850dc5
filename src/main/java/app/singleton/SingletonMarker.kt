package app.singleton

/**
 * Marks a class whose instances are handed out only through its factory.
 */
interface SingletonMarker
