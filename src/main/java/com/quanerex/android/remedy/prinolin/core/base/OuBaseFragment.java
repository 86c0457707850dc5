/*
 * Base fragment for a challenge screen. It reads the current ChallengeResponse from the
 * activity-scoped MainViewModel, builds its subclass's ChallengeViewModel from it, and carries out
 * the ValidationError actions that view model publishes on widgets registered by id. onCreateView
 * must obtain MainViewModel before the challenge view model, because the response comes from it.
 * onViewCreated then completes the pending step, tracks the opening and passes the challenge's
 * scopes to the shield behaviour. Server errors from MainViewModel are tracked, shown and cleared,
 * and a submit while the step is pending is tracked as a confirmation.
 */
package com.quanerex.android.remedy.prinolin.core.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour;
import com.quanerex.android.commons.core.AbstractFragment;
import com.quanerex.android.remedy.challenges.activities.ChallengeActivity;
import com.quanerex.android.remedy.core.dtos.ErrorResponse;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.dtos.responses.ExpectedErrorResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import json.ChallengeScopes;

import app.remedy.utils.KeyboardUtils;

import remedy.util.StringResolver;

import app.remedy.resources.ResourceIds;

import snackbar.Snackbars;

import text.StringUtils;

import app.tracking5.ChallengeEvents;
import app.tracking5.TrackingEvent;

import validation.ValidationError;

import widgets.DataWidget;

public abstract class OuBaseFragment<T extends ChallengeViewModel> extends AbstractFragment implements BackPressListener {

    /**
     * Widgets keyed by the id of their output value, filled by registerComponent during
     * bindComponents; handleAction looks up its targets here.
     */
    private final HashMap<String, DataWidget> componentsById = new HashMap<>();
    protected View rootView;
    protected T challengeViewModel;
    private TextView errorView;
    private MainViewModel mainViewModel;
    /**
     * Whether challengeViewed has been tracked; it is saved in the instance state so that
     * recreating the fragment does not track it again.
     */
    private boolean viewTracked;

    protected abstract T createChallengeViewModel(ChallengeResponse challengeResponse);

    protected abstract int getLayoutId();

    protected abstract void bindComponents();

    /**
     * Widgets without an output value are skipped, and a later widget with the same id replaces
     * the earlier one.
     */
    protected void registerComponent(DataWidget component) {
        if (component.getOutputValue() == null) {
            return;
        }
        componentsById.put(component.getOutputValue().getId(), component);
    }

    /**
     * Scoped to the activity, so all fragments of the same activity share one MainViewModel and
     * its challenge response.
     */
    protected MainViewModel createMainViewModel() {
        return new ViewModelProvider(getActivity()).get(MainViewModel.class);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            viewTracked = savedInstanceState.getBoolean("VIEW_TRACK_WAS_TRACKED", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come first, because getChallengeResponse below reads from this view model.
        mainViewModel = createMainViewModel();
        mainViewModel
                .getExpectedErrors()
                .observe(getViewLifecycleOwner(), this::handleExpectedErrors);
        mainViewModel
                .getSubmitted()
                .observe(getViewLifecycleOwner(), this::handleRetry);
        challengeViewModel = createChallengeViewModel(getChallengeResponse());
        // The observers use the view lifecycle, so they detach when the view is destroyed, and a
        // recreated view receives the latest values again.
        challengeViewModel.getActions().observe(getViewLifecycleOwner(), this::onActionsChanged);
        challengeViewModel.getErrorDialogFlag().observe(getViewLifecycleOwner(), this::onErrorFlagChanged);
        challengeViewModel.getSnackMessages().observe(getViewLifecycleOwner(), this::onSnackMessageChanged);
        bindComponents();

        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button counts as a back press for tracking; the super call still handles
        // the item.
        if (item.getItemId() == android.R.id.home) {
            challengeViewModel.track(ChallengeEvents.backPressed());
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Guarded by viewTracked so the view event is sent once, not on every resume.
        if (!viewTracked) {
            challengeViewModel.track(ChallengeEvents.challengeViewed());
            viewTracked = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("VIEW_TRACK_WAS_TRACKED", viewTracked);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Hides the soft keyboard when the screen stops; this relies on the fragment's view
        // existing.
        KeyboardUtils.hideKeyboard(getView().getRootView());
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideActionBar();
        // Lets the view model run onStepReady now that the view exists; nothing happens when the
        // step is missing.
        challengeViewModel.completePending();
        challengeViewModel.track(ChallengeEvents.challengeOpened());
        errorView = view.findViewById(ResourceIds.errorMessage);
        ChallengeResponse challengeResponse = getChallengeResponse();
        ChallengeScopes groups = new ChallengeScopes(challengeResponse);
        String[] names = groups.getScopes();
        // Scope names go to the shield behaviour only when the fragment has a behaviour collection
        // that contains one.
        if (getBehaviourCollection() != null && getBehaviourCollection().getComponent(CollaboratorsShieldBehaviour.class) != null) {
            getBehaviourCollection().getComponent(CollaboratorsShieldBehaviour.class).requestScopes(names);
        }
    }

    private ChallengeResponse getChallengeResponse() {
        return mainViewModel.getChallengeResponse().getValue();
    }

    /**
     * The cast is needed because T has the raw ChallengeViewModel bound, so these LiveData
     * observers receive Object.
     */
    private void onActionsChanged(Object o) {
        handleActions((ValidationError[]) o);
    }

    private void onErrorFlagChanged(Object os) {
        handleErrorFlag((Boolean) os);
    }

    private void onSnackMessageChanged(Object os) {
        showMessage((String) os);
    }

    private void handleActions(ValidationError[] actions) {
        for (ValidationError action : actions) {
            handleAction(action);
        }
    }

    private void handleErrorFlag(Boolean flag) {
        // Only a true flag opens the error screen, and the cast requires the host activity to be a
        // ChallengeActivity.
        if (flag != null && flag) {
            ((ChallengeActivity) getActivity()).showError(new ErrorResponse.Builder().build());
        }
    }

    /**
     * Stops the loading indicator, tracks and shows the errors, then clears them in MainViewModel.
     */
    private void handleExpectedErrors(List<ExpectedErrorResponse> errors) {
        // Null means there are no server errors to handle.
        if (errors == null) {
            return;
        }
        ((ChallengeActivity) getActivity()).hideLoading();
        challengeViewModel.track(ChallengeEvents.challengeErrors(errors));
        challengeViewModel.showExpectedErrors(errors);
        mainViewModel.clearExpectedErrors();
    }

    private void showMessage(String message) {
        mainViewModel.setStatusText(message);
    }

    private void handleAction(ValidationError action) {
        // general_place actions show a snack bar with the reason, or with the resolved fallback
        // reason when the reason is empty.
        if ("general_place".equals(action.getComponentId())) {
            showSnackBar(StringUtils.isEmpty(action.getReason()) ?
                    StringResolver.getStringOrEmpty(getContext(), action.getFallbackReason()) : action.getReason());
            return;
        }

        // Ids with no registered widget are ignored.
        DataWidget component = componentsById.get(action.getComponentId());
        if (component == null) {
            return;
        }

        // Locale.ENGLISH keeps lowercasing independent of the device locale, so SHOW always
        // becomes show; unrecognised actions do nothing.
        switch (action.getAction().toLowerCase(Locale.ENGLISH)) {
            case "show":
                component.show();
                break;
            case "hide":
                component.hide();
                break;
            case "enable":
                component.enable();
                break;
            case "disable":
                component.disable();
                break;
            case "show_error_component":
                String message = action.getReason();
                // Prefers the widget's own error display, then the screen's shared error view,
                // then a snack bar when the layout has no error view.
                if (component.hasErrorComponent()) {
                    component.showError(message);
                } else {
                    showErrorComponent(message);
                }
        }
    }

    private void showErrorComponent(String message) {
        if (errorView == null) {
            showSnackBar(message);
        } else {
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(message);
        }
    }

    @SuppressLint("Range")
    private void showSnackBar(String message) {
        Snackbars.make(getActivity().findViewById(android.R.id.content), message, 0, 2).show();
    }

    @Override
    public void onBackPressed() {
        challengeViewModel.track(ChallengeEvents.backPressed());
    }

    private void handleRetry(boolean submitted) {
        // Only a submit while the step is pending counts as a confirmation, and it is tagged with
        // whether this is the last challenge.
        if (submitted && challengeViewModel.isPending()) {
            challengeViewModel.track(ChallengeEvents.challengeConfirmed(challengeViewModel.isLastChallenge()));
        }
    }

    protected void trackEvent(TrackingEvent event) {
        challengeViewModel.track(event);
    }

    private void hideActionBar() {
        FragmentActivity activity = getActivity();
        androidx.appcompat.app.ActionBar toolbar = null;
        if (activity instanceof AppCompatActivity) {
            toolbar = ((AppCompatActivity) activity).getSupportActionBar();
        }
        if (toolbar != null) {
            toolbar.hide();
        }
    }
}
