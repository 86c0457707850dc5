/*
 * Shows a single input challenge screen. Each time the view model emits its ChallengeComponent,
 * the fragment binds it to the input widget, wires the widget's callbacks back to the view model
 * and registers it with the base fragment. Focus, change and settle events are all tracked, a
 * settled input triggers onInputSubmitted and each change triggers onInputChanged. The scroll view
 * is pushed to its bottom after every layout pass, and each resume asks the view model to submit.
 */
package com.quanerex.android.remedy.prinolin.challenges.single_input;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.widgets.UserInputWidget;

import app.tracking5.TrackingEvent;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import components.ChallengeComponent;

public class OUSingleInputFragment extends OUMiddleBaseFragment<SingleInputViewModel> {

    private ViewTreeObserver.OnGlobalLayoutListener scrollListener;

    public static OUSingleInputFragment newInstance() {
        return new OUSingleInputFragment();
    }

    @Override
    protected SingleInputViewModel createChallengeViewModel(final ChallengeResponse response) {
        return new ViewModelProvider(this, new SingleInputViewModelFactory(response)).get(SingleInputViewModel.class);
    }

    private void bindSingleInput(final ChallengeComponent model) {
        final UserInputWidget userInputWidget = rootView.findViewById(ResourceIds.single_input_widget);
        userInputWidget.setData(model);

        userInputWidget.setListener(new UserInputWidget.InputListener() {

            @Override
            public void onInputFocused(final ChallengeComponent model, final TrackingEvent event) {
                trackEvent(event);
            }

            @Override
            public void onInputSettled(final ChallengeComponent model, final TrackingEvent event) {
                trackEvent(event);
                challengeViewModel.onInputSubmitted(model);
            }

            @Override
            public void onInputChanged(final ChallengeComponent model, final TrackingEvent event) {
                trackEvent(event);
                challengeViewModel.onInputChanged(model);
            }
        });

        final ScrollView scrollView = rootView.findViewById(ResourceIds.single_input_scroll);
        // bindSingleInput runs again on every new inputData value, so the previous layout listener
        // is removed first; otherwise one listener per emission would pile up on the same
        // observer.
        if (scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(scrollListener);
        }
        scrollListener = () -> scrollToBottom(scrollView);
        // A global layout listener fires on every layout pass, so the view scrolls down again
        // whenever its content is laid out anew.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(scrollListener);

        registerComponent(userInputWidget);
        challengeViewModel.showStepErrors();
    }

    private static void scrollToBottom(final ScrollView scrollView) {
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds2.single_input_fragment;
    }

    @Override
    protected void bindComponents() {
        // Observing with the view lifecycle owner stops delivery once the view is destroyed, so
        // the rootView lookups in bindSingleInput only run while a view exists.
        challengeViewModel.getInputData().observe(getViewLifecycleOwner(), this::bindSingleInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        challengeViewModel.submit();
    }
}
