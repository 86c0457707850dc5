package app.restclient.bus.handler;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

/**
 * Finds the handler methods of an object registered on the EventBus, by event type.
 */
public interface HandlerFinder {

    HandlerFinder DEFAULT = EventHandler::findAll;

    Map<Type, Set<EventHandler>> findAllHandlers(Object subscriber);
}
