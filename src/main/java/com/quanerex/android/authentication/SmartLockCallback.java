/*
 * Maps the completion of a Task<Void> to events on the shared bus. Success posts
 * SmartLockSaveCredentialEvent. A ResolvableApiException posts SmartLockResolutionRequiredEvent
 * carrying that exception. Any other failure posts SmartLockFailedCredentialsEvent with code 17.
 */
package com.quanerex.android.authentication;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SmartLockCallback extends EventPublisher implements OnCompleteListener<Void> {

	@Override
	public void onComplete(final Task<Void> xTask) {
		if (xTask.isSuccessful()) {
			publish(new SmartLockSaveCredentialEvent());
		} else {
			final Exception exception = xTask.getException();
			// A null exception also goes to the failure branch, because instanceof is false for
			// null.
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
