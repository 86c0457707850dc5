/*
 * Displays a review step: the fragment observes three LiveData streams from OUReviewViewModel
 * (explanation, review data and action) and binds each one to its widget. Tapping a review entry
 * passes that entry's track id to the view model. Confirming through the action widget first
 * records the tracking event and then marks the view model pending. On resume, validation is
 * reapplied whenever a step exists.
 */
package com.quanerex.android.remedy.prinolin.challenges.review;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.OuBaseFragment;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.dtos.Explanation;
import com.quanerex.android.remedy.prinolin.widgets.ActionWidget;
import com.quanerex.android.remedy.prinolin.widgets.ExplanationWidget;
import com.quanerex.android.remedy.prinolin.widgets.review_widget.ReviewWidget;

import app.tracking5.TrackingEvent;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

public class OUReviewFragment extends OuBaseFragment<OUReviewViewModel> {

    @Override
    protected int getLayoutId() {
        return LayoutIds2.reviewFragment;
    }

    @Override
    protected void bindComponents() {
        // Each stream feeds its own widget, so the three can arrive in any order; all three are
        // set together in the view model's onStepReady.
        challengeViewModel.getExplanationLiveData().observe(this.getViewLifecycleOwner(),
                explanation -> showExplanation(explanation));

        challengeViewModel.getReviewDataLiveData().observe(this.getViewLifecycleOwner(),
                reviewData -> showReviewData(reviewData));

        challengeViewModel.getActionLiveData().observe(this.getViewLifecycleOwner(),
                action -> showAction(action));
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Adds nothing beyond the base class behaviour.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model returns early if no step exists, so resuming before the step loads does
        // nothing.
        challengeViewModel.reloadIfIdle();
    }

    @Override
    protected OUReviewViewModel createChallengeViewModel(final ChallengeResponse challengeResponse) {
        final OUReviewViewModelFactory factory = new OUReviewViewModelFactory(challengeResponse);
        // The factory runs only when no OUReviewViewModel is stored for this fragment yet; later
        // calls return the stored instance.
        return new ViewModelProvider(this, factory).get(OUReviewViewModel.class);
    }

    public static OUReviewFragment newInstance() {
        return new OUReviewFragment();
    }

    private void showExplanation(final Explanation explanationData) {
        ExplanationWidget explanationView = rootView.findViewById(ResourceIds.explanationWidget);
        explanationView.setData(explanationData);
    }

    private void showReviewData(final OUReviewData reviewData) {
        ReviewWidget reviewWidget = rootView.findViewById(ResourceIds.reviewWidget);
        // The widget gets a callback that forwards the tapped entry's track id to
        // trackReviewAction, which posts a JSON string to snackMessages.
        reviewWidget.setReviewData(reviewData, trackId -> onReviewAction(trackId));
    }

    private void showAction(final Action action) {
        ActionWidget actionWidget = rootView.findViewById(ResourceIds.actionWidget);
        actionWidget.setData(action);
        // The action widget is both wired to confirmation and passed to registerComponent.
        actionWidget.setActionListener(tracking -> onReviewConfirmed(tracking));
        registerComponent(actionWidget);
    }

    private void onReviewAction(final String trackId) {
        challengeViewModel.trackReviewAction(trackId);

    }

    private void onReviewConfirmed(final TrackingEvent tracking) {
        // The event is tracked before setPending, which also posts the confirm payload.
        trackEvent(tracking);
        challengeViewModel.setPending();
    }
}
