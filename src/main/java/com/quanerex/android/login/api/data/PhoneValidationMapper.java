/*
 * Pulls the phone validation challenge out of a challenge response and converts that challenge's
 * data object into a PhoneValidationResource with the default parser.
 */
package com.quanerex.android.login.api.data;

import com.quanerex.android.commons.crashtracking.CrashTracker;
import com.quanerex.android.commons.crashtracking.TrackableException;
import com.quanerex.android.commons.serialization.ParserFactory;

import java.util.NoSuchElementException;

public final class PhoneValidationMapper {

    public static PhoneValidationResource parsePhoneValidation(ChallengeResponseResource challenge) {
        final ChallengeResponseResource.Challenge phoneValidationChallenge = findPhoneValidationChallenge(challenge);

        // A missing challenge is logged to crash tracking and then thrown as
        // IllegalStateException, so callers never get null back.
        if (phoneValidationChallenge == null) {
            CrashTracker.logException(new TrackableException("PhoneValidationResource not found in ChallengeResponseResource", new NoSuchElementException()));
            throw new IllegalStateException("Challenge not found");
        }
        return ParserFactory.getDefault().fromJsonTree(phoneValidationChallenge.data, PhoneValidationResource.class);
    }

    private static ChallengeResponseResource.Challenge findPhoneValidationChallenge(ChallengeResponseResource challenge) {
        if (challenge.challenges == null) {
            return null;
        }
        for (ChallengeResponseResource.Challenge currentChallenge : challenge.challenges) {
            // Matching ignores case, unlike findChallenge. Calling equalsIgnoreCase on the literal
            // is null-safe, so challenges without a code are skipped rather than failing.
            if ("phone_validation".equalsIgnoreCase(currentChallenge.code)) {
                return currentChallenge;
            }
        }
        return null;
    }
}
