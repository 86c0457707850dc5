/*
 * Step model for a review challenge: the ChallengeStep base data plus the explanation, the review
 * data and the main action. OUReviewViewModel.onStepReady publishes these three through separate
 * LiveData streams. All fields are final and are set only in the constructor.
 */
package com.quanerex.android.remedy.prinolin.challenges.review;

import com.quanerex.android.remedy.prinolin.core.base.ChallengeStep;
import com.quanerex.android.remedy.prinolin.core.base.ComponentError;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;

import java.util.List;

public class OUReviewModel extends ChallengeStep {

    private final Explanation explanation;
    private final OUReviewData reviewData;
    private final Action action;

    /**
     * Package-private. In these files it is built by OUReviewViewModel.toModel.
     */
    OUReviewModel(final String id, final String trackId, final String type,
                  final boolean showBorders,
                  final List<ValidationModel> validationModels,
                  final List<ComponentError> componentErrors,
                  final Explanation explanation,
                  final OUReviewData reviewData,
                  final Action action) {
        // In toModel the id slot receives the challenge token, type the track initiative and
        // showBorders the last-challenge flag.
        super(id, trackId, type, showBorders, validationModels, componentErrors);
        this.explanation = explanation;
        this.reviewData = reviewData;
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public Explanation getExplanation() {
        return explanation;
    }

    public OUReviewData getReviewData() {
        return reviewData;
    }
}
