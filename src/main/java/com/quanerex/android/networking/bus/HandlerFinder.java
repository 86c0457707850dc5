package com.quanerex.android.networking.bus;

import java.util.Map;
import java.util.Set;

/**
 * Finds the handler methods of an object registered on the Bus, by event type.
 */
interface HandlerFinder {

    HandlerFinder ANNOTATED = AnnotatedHandlerFinder::findAllHandlers;

    Map<Class<?>, Set<EventHandler>> findAllHandlers(Object listener);
}
