/*
 * Holds a single input challenge: the common ChallengeModel fields plus one ChallengeComponent for
 * the input. SingleInputViewModel builds it from the response DTO, and because the constructor is
 * package-private only code in this package can create it.
 */
package com.quanerex.android.remedy.prinolin.challenges.single_input;

import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressModel;

import challenge.ChallengeModel;

import java.util.List;

import components.ChallengeComponent;

public class SingleInputModel extends ChallengeModel {

    /**
     * Set once in the constructor and handed out as is by getInput, so changes made through the
     * returned component are seen by every holder of this model.
     */
    private final ChallengeComponent input;

    SingleInputModel(final String token,
                     final String type,
                     final String trackId,
                     final boolean lastChallenge,
                     final List<ValidationModel> validations,
                     final List<ComponentError> errors,
                     final ProgressModel progress,
                     final Explanation explanation,
                     final Action mainActionComponent,
                     final ChallengeComponent input) {
        super(token,
                type,
                trackId,
                lastChallenge,
                validations,
                errors,
                progress,
                explanation,
                mainActionComponent);

        this.input = input;
    }

    public ChallengeComponent getInput() {
        return input;
    }
}
