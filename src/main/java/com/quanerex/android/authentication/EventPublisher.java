/*
 * Base for classes that post AuthenticationEvent objects to the default EventBus instance, which
 * is fetched once at construction.
 */
package com.quanerex.android.authentication;

import legacy.EventBusFacade;
import de.greenrobot.event.EventBus;

abstract class EventPublisher {

	private final EventBus eventBus;

	EventPublisher() { eventBus = EventBusFacade.defaultInstance(); }

	void publish(final AuthenticationEvent xEvent) { eventBus.post(xEvent); }
}
