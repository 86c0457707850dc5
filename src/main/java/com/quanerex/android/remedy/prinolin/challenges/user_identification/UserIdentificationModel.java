/*
 * Carries the user-identification step. The common challenge fields go to ChallengeModel, and this
 * class adds the identification input plus a ChallengeComponent snapshot used as its validation
 * state. The input is fixed at construction, while the validation state can be swapped, which the
 * view model does when the identification type changes.
 */
package com.quanerex.android.remedy.prinolin.challenges.user_identification;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import components.ChallengeComponent;

import identification.IdentificationInputModel;

import java.util.List;

import challenge.ChallengeModel;

public class UserIdentificationModel
    extends ChallengeModel {

    private final IdentificationInputModel input;
    /**
     * Not final, because setValidationState replaces it. The constructor stores whatever it is
     * given, null included.
     */
    private ChallengeComponent validationState;

    /**
     * Package-private, so only code in this package, such as the view model, can build one.
     */
    UserIdentificationModel(final String token,
                            final String trackId,
                            final String trackInitiative,
                            final boolean lastChallenge,
                            final List<ValidationModel> validations,
                            final List<ComponentError> errors,
                            final ProgressModel progress,
                            final Explanation explanation,
                            final Action action,
                            final IdentificationInputModel input,
                            final ChallengeComponent validationState) {
        super(token, trackId, trackInitiative, lastChallenge, validations, errors, progress, explanation, action);
        this.input = input;
        this.validationState = validationState;
    }

    /**
     * Returns the same input object the view model edits, so changes to the number and selected
     * type show through here.
     */
    public IdentificationInputModel getInput() {
        return input;
    }

    public ChallengeComponent getValidationState() {
        return validationState;
    }

    public void setValidationState(ChallengeComponent validationState) {
        this.validationState = validationState;
    }
}
