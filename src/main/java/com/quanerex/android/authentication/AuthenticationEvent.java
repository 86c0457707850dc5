/*
 * Common base type for the authentication events that EventPublisher posts to the event bus.
 */
package com.quanerex.android.authentication;

abstract class AuthenticationEvent { }
