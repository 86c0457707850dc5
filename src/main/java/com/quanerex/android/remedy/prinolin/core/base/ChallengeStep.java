/*
 * Immutable data for one challenge step: the token, the track identifiers, whether it is the last
 * challenge, its validations and its component errors. ChallengeViewModel builds it through a
 * subclass's createStep and rejects it when the token is empty. It then reads the token,
 * lastChallenge and the errors from it.
 */
package com.quanerex.android.remedy.prinolin.core.base;

import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;

import java.util.List;

public class ChallengeStep {

    protected final String trackInitiative;
    protected final String trackId;
    protected final String token;
    protected final boolean lastChallenge;
    /**
     * The lists are stored as passed and are not copied, so later changes by the caller show
     * through the getters.
     */
    protected final List<ValidationModel> validations;
    protected final List<ComponentError> errors;

    public ChallengeStep(
            String token,
            String trackId,
            String trackInitiative,
            boolean lastChallenge,
            List<ValidationModel> validations,
            List<ComponentError> errors
    ) {
        this.token = token;
        this.trackId = trackId;
        this.trackInitiative = trackInitiative;
        this.lastChallenge = lastChallenge;
        this.validations = validations;
        this.errors = errors;
    }

    public List<ComponentError> getErrors() {
        return errors;
    }

    public String getToken() {
        return token;
    }

    public List<ValidationModel> getValidations() {
        return validations;
    }
}
