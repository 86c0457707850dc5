/*
 * Event with no payload that SmartLockCallback publishes when its task succeeds.
 */
package com.quanerex.android.authentication;

public class SmartLockSaveCredentialEvent extends AuthenticationEvent {

	SmartLockSaveCredentialEvent() { }

}
