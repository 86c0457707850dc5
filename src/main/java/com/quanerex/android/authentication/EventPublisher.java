package com.quanerex.android.authentication;

import legacy.EventBusFacade;
import messaging.MessageBus;

/**
 * Posts events to the bus returned by EventBusFacade.defaultInstance(), captured once at
 * construction.
 */
abstract class EventPublisher {

	private final MessageBus eventBus;

	EventPublisher() { eventBus = EventBusFacade.defaultInstance(); }

	void publish(final AuthenticationEvent xEvent) { eventBus.post(xEvent); }
}
