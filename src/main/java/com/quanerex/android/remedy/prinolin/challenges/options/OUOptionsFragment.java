/*
 * Displays an options step: the fragment builds its view model through OUOptionsViewModelFactory,
 * observes the InputStepModel it publishes and hands it to the options widget. Any selection
 * change, and every resume that finds a step, reapplies the step's validations.
 */
package com.quanerex.android.remedy.prinolin.challenges.options;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.widgets.option_widget.OptionsWidget;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import u00.InputStepModel;

/**
 * Fragment for Options steps
 */
public class OUOptionsFragment extends OUMiddleBaseFragment<OUOptionsViewModel> {

    @Override
    protected OUOptionsViewModel createChallengeViewModel(final ChallengeResponse challengeResponse) {
        final OUOptionsViewModelFactory optionsFactory = new OUOptionsViewModelFactory(challengeResponse);
        // ViewModelProvider returns the instance already stored for this fragment if one exists,
        // so the factory and its challenge response are only used the first time.
        return new ViewModelProvider(this, optionsFactory).get(OUOptionsViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped inside the view model when no step exists yet; otherwise reapplies the step's
        // validations.
        challengeViewModel.reloadIfIdle();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds2.optionsFragment;
    }

    @Override
    protected void bindComponents() {
        // Observing with the view lifecycle owner ties the observer to the view, so a recreated
        // view gets a fresh observer and no stale widget reference.
        challengeViewModel.getOptionsLiveData().observe(this.getViewLifecycleOwner(),
                options -> showOptions(options));
    }

    private void showOptions(final InputStepModel options) {
        final OptionsWidget optionsWidget = rootView.findViewById(ResourceIds.optionsWidget);
        optionsWidget.setData(options);
        // Each selection change reruns validation through retry.
        optionsWidget.setOnSelectionChangedListener(() -> onOptionsRetry());
        registerComponent(optionsWidget);
        challengeViewModel.showStepErrors();
    }

    private void onOptionsRetry() {
        challengeViewModel.retry();
    }

    public static OUOptionsFragment newInstance() {
        return new OUOptionsFragment();
    }

}
