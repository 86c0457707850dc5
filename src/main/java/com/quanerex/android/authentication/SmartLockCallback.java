package com.quanerex.android.authentication;

import com.google.android.gms.common.api.ResolvableApiException;

import tasks.CompletionListener;
import tasks.LocationTask;

/**
 * Success publishes a save event. A failure with a ResolvableApiException publishes a resolution
 * event, and any other failure, including a null exception, publishes a failed-credentials event.
 */
public class SmartLockCallback extends EventPublisher implements CompletionListener<Void> {

	@Override
	public void onComplete(final LocationTask<Void> xTask) {
		if (xTask.isSuccessful()) {
			publish(new SmartLockSaveCredentialEvent());
		} else {
			final Exception exception = xTask.getException();
			if (exception instanceof ResolvableApiException) {
                postResolutionRequired((ResolvableApiException) exception);
			} else {
				postFailedCredentials();
			}
		}
	}

	private void postFailedCredentials() {
		publish(new SmartLockFailedCredentialsEvent(17));
	}

	private void postResolutionRequired(final ResolvableApiException xException) {
		publish(new SmartLockResolutionRequiredEvent(xException));
	}

}
