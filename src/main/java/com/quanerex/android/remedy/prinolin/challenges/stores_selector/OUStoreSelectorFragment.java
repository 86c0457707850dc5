/*
 * Shows the store-selection challenge screen. It gets its view model through a factory that is
 * given the challenge response, then observes two LiveData streams, one for the option group and
 * one for the secondary action, and renders each into a widget from the layout. Picking an option
 * calls selectStore, a change of selection calls continueFlow, and the action widget's click calls
 * createStore. Each render registers its widget with the base class, and every resume asks the
 * view model to re-run validation.
 */
package com.quanerex.android.remedy.prinolin.challenges.stores_selector;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.dtos.Action;
import com.quanerex.android.remedy.prinolin.widgets.ActionWidget;
import com.quanerex.android.remedy.prinolin.widgets.option_widget.OptionsWidget;

import u00.InputStepModel;
import u00.ScreenModel;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;
import app.tracking5.TrackingEvent;

public class OUStoreSelectorFragment
    extends OUMiddleBaseFragment<StoreSelectorViewModel> {

    /**
     * Runs on every emission of the group LiveData. The widget is registered before
     * showStepErrors, so errors for the step can reach it.
     */
    private void renderStores(final InputStepModel group) {
        final OptionsWidget widget = rootView.findViewById(ResourceIds.storeSelectorOptions);
        widget.setData(group);
        widget.setOnItemClickListener(this::onStoreSelected);
        // A change of selection, not a separate button, is what calls continueFlow, so every new
        // pick re-runs the step's validations.
        widget.setOnSelectionChangedListener(this::onContinueClicked);
        registerComponent(widget);
        challengeViewModel.showStepErrors();
    }

    private void renderAction(final Action action) {
        final ActionWidget widget = rootView.findViewById(ResourceIds.storeSelectorAction);
        widget.setData(action);
        widget.setActionListener(this::onActionClicked);
        registerComponent(widget);
    }

    @Override
    protected void bindComponents() {
        // Both observers are tied to the view lifecycle, so a recreated view receives the latest
        // group and action again.
        challengeViewModel.getGroupLiveData().observe(getViewLifecycleOwner(), this::renderStores);
        challengeViewModel.getActionLiveData().observe(getViewLifecycleOwner(), this::renderAction);
    }

    @Override
    public void onResume() {
        super.onResume();
        challengeViewModel.resume();
    }

    @Override
    protected StoreSelectorViewModel createChallengeViewModel(final ChallengeResponse challengeResponse) {
        // Scoped to this fragment, so the same view model survives configuration changes; the
        // factory is used only when none exists yet.
        return new ViewModelProvider(
            this,
            new StoreSelectorViewModelFactory(challengeResponse)
        ).get(StoreSelectorViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds2.storeSelectorFragment;
    }

    public static OUStoreSelectorFragment newInstance() {
        return new OUStoreSelectorFragment();
    }

    private void onStoreSelected(final ScreenModel option) {
        challengeViewModel.selectStore(option);
    }

    private void onContinueClicked() {
        challengeViewModel.continueFlow();
    }

    private void onActionClicked(final TrackingEvent event) {
        challengeViewModel.createStore(event);
    }
}
