/*
 * Trackable exception that wraps any failure of an attestation request under one fixed message.
 */
package com.quanerex.android.security.attestation.exception;

import com.quanerex.android.commons.crashtracking.TrackableException;

public class AttestationException extends TrackableException
{

    public AttestationException(final Throwable throwable)
    {
        super("Failed Attestation Request", throwable);
    }
}
