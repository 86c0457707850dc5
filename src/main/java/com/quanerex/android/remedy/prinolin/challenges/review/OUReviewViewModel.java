/*
 * Turns an OUReview challenge into an OUReviewModel and splits it into three LiveData streams for
 * OUReviewFragment. createStep delegates to toModel, initStep adds the review details as a
 * component, and onStepReady publishes the explanation, review data and action. User actions
 * become JSON strings built with the challenge token and posted to snackMessages: a review tap
 * becomes a "challenge_review" entry holding the track id, and confirmation becomes "confirm" set
 * to true after the base setPending.
 */
package com.quanerex.android.remedy.prinolin.challenges.review;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.ChallengeViewModel;
import com.quanerex.android.remedy.prinolin.core.model.ValidationModel;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.dtos.ReviewList;
import com.quanerex.android.remedy.prinolin.dtos.challenge.OUReview;

import java.util.List;
import java.util.Map;

import app.tracking5.ChallengeTracker;
import app.tracking5.EventFilter;

import app.validation4.ValidationRunner;

import prinolin.mapper.ValidationMapper;

import components.ComponentModel;

import remedy.util.JsonRequestBuilder;

public class OUReviewViewModel extends ChallengeViewModel<OUReview, OUReviewModel> {

    /**
     * These three streams are written only in onStepReady.
     */
    private final MutableLiveData<Explanation> explanationLiveData = new MutableLiveData<>();
    private final MutableLiveData<OUReviewData> reviewDataLiveData = new MutableLiveData<>();
    private final MutableLiveData<Action> actionLiveData = new MutableLiveData<>();
    /**
     * Built with the challenge token by the factory; used for the review-tap and confirm payloads.
     */
    private final JsonRequestBuilder jsonRequestBuilder;

    OUReviewViewModel(final ChallengeResponse challengeResponse,
                      final ValidationRunner validationRunner,
                      final JsonRequestBuilder jsonRequestBuilder,
                      final ChallengeTracker challengeTracker,
                      final EventFilter eventFilter,
                      final Map resultsMap) {
        super(challengeResponse, validationRunner, challengeTracker, eventFilter, resultsMap);
        this.jsonRequestBuilder = jsonRequestBuilder;
    }

    @Override
    protected Class<OUReview> getChallengeType() {
        return OUReview.class;
    }

    @Override
    protected OUReviewModel createStep(final OUReview challengeData) {
        // All mapping lives in toModel so the step model is built in one place.
        return toModel(challengeData);
    }

    public void reloadIfIdle() {
        // Prevents reading step.getValidations() before a step has been created.
        if (isStepMissing()) {
            return;
        }
        applyValidation(step.getValidations());
    }

    @Override
    protected void initStep() {
        // Adds the ComponentModel built in toModel from the review list id with a null second
        // argument.
        addComponent(step.getReviewData().getDetails());
    }

    @Override
    protected void onStepReady() {
        // LiveData.setValue must run on the main thread; observers get the explanation, review
        // data and action in this order.
        explanationLiveData.setValue(step.getExplanation());
        reviewDataLiveData.setValue(step.getReviewData());
        actionLiveData.setValue(step.getAction());
    }

    LiveData<Action> getActionLiveData() {
        return actionLiveData;
    }

    LiveData<Explanation> getExplanationLiveData() {
        return explanationLiveData;
    }

    LiveData<OUReviewData> getReviewDataLiveData() {
        return reviewDataLiveData;
    }

    private OUReviewModel toModel(final OUReview challengeData) {
        final List<ValidationModel> validationModels = ValidationMapper.fromValidations(challengeData.getValidations());
        // The review list is read once and used twice: as the displayed data and as the source of
        // the details component's id.
        final ReviewList reviewList = challengeData.getReviewList();

        return new OUReviewModel(challengeData.getToken(),
                challengeData.getTrackId(),
                challengeData.getTrackInitiative(),
                challengeData.isLastChallenge(),
                validationModels,
                mapErrors(challengeData.getErrors()),
                challengeData.getExplanation(),
                new OUReviewData(reviewList, new ComponentModel(reviewList.id, null)),
                challengeData.getMainAction());
    }

    void trackReviewAction(final String trackId) {
        // The tapped entry's track id is stored under "challenge_review" and the resulting string
        // goes to snackMessages.
        snackMessages.setValue(jsonRequestBuilder.putString("challenge_review", trackId));
    }

    @Override
    public void setPending() {
        // The base pending state is set first, then the confirm payload is posted.
        super.setPending();
        snackMessages.setValue(jsonRequestBuilder.putBoolean("confirm", true));
    }
}
