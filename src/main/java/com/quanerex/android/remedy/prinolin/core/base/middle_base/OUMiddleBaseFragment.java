/*
 * Gives step fragments a shared drawing of the progress, explanation and main action. These come
 * from the view model's current step, after the base fragment has set up the view. Subclasses
 * reach the view model and component registration through the protected helpers.
 */
package com.quanerex.android.remedy.prinolin.core.base.middle_base;

import android.os.Bundle;
import android.view.View;

import com.quanerex.android.remedy.prinolin.core.base.OuBaseFragment;
import com.quanerex.android.remedy.prinolin.widgets.ActionWidget;
import com.quanerex.android.remedy.prinolin.widgets.ExplanationWidget;
import com.quanerex.android.remedy.prinolin.widgets.progress_widget.ProgressWidget;

import app.remedy.resources.ResourceIds;
import app.tracking5.TrackingEvent;
import challenge.ChallengeModel;
import middlebase.OUMiddleBaseViewModel;
import widgets.DataWidget;

/**
 * Base of the steps that share a progress bar, an explanation and a main action: it draws them
 * from the step's model, where its layout has them, and hands a tap on the action to the view
 * model.
 */
public abstract class OUMiddleBaseFragment<T extends OUMiddleBaseViewModel> extends OuBaseFragment<T> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChallengeModel step = challengeViewModel.getStep();
        // Without a step, nothing is drawn and no action is registered.
        if (step == null) {
            return;
        }
        // Each widget is optional: when the layout lacks one, that part is skipped.
        ProgressWidget progressWidget = view.findViewById(ResourceIds.progressWidget);
        if (progressWidget != null) {
            progressWidget.setData(step.getProgress());
        }
        ExplanationWidget explanationWidget = view.findViewById(ResourceIds.explanationWidget);
        if (explanationWidget != null) {
            explanationWidget.setData(step.getExplanation());
        }
        ActionWidget actionWidget = view.findViewById(ResourceIds.actionWidget);
        // The action widget is filled, wired and registered only when the layout has it and the
        // step has an action. Its events go straight to the view model's onAction.
        if (actionWidget != null && step.getAction() != null) {
            actionWidget.setData(step.getAction());
            actionWidget.setActionListener(event -> challengeViewModel.onAction(event));
            registerComponent(actionWidget);
        }
    }

    protected T getViewModel() {
        return challengeViewModel;
    }

    protected void registerWidget(DataWidget widget) {
        registerComponent(widget);
    }

    protected void showError(TrackingEvent event) {
        trackEvent(event);
    }
}
