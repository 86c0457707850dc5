/*
 * Shows the user-identification challenge. The view model, obtained through its factory, publishes
 * one UserIdentificationModel, and each emission re-renders the input widget. The widget's
 * listener forwards type picks, text edits and whole-model updates to the view model, which
 * re-validates. Each render also installs a global-layout listener that scrolls the ScrollView to
 * the bottom, and onResume asks the view model to re-validate.
 */
package com.quanerex.android.remedy.prinolin.challenges.user_identification;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProvider;

import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.prinolin.core.base.middle_base.OUMiddleBaseFragment;
import com.quanerex.android.remedy.prinolin.widgets.UserIdentificationInputWidget;

import identification.IdentificationTypeModel;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.tracking5.TrackingEvent;

public class OUUserIdentificationFragment
    extends OUMiddleBaseFragment<UserIdentificationViewModel> {

    /**
     * Kept so the previous layout listener can be removed before a new one is added; without this,
     * every emission would stack one more listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener scrollListener;

    @Override
    protected UserIdentificationViewModel createChallengeViewModel(final ChallengeResponse response) {
        return new ViewModelProvider(
            this,
            new UserIdentificationViewModelFactory(response)
        ).get(UserIdentificationViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        challengeViewModel.resume();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds2.userIdentificationFragment;
    }

    @Override
    protected void bindComponents() {
        challengeViewModel.getStateLiveData().observe(
            getViewLifecycleOwner(),
            this::renderIdentification
        );
    }

    public static OUUserIdentificationFragment newInstance() {
        return new OUUserIdentificationFragment();
    }

    /**
     * Runs on every state emission, so the widget listener and the scroll hook are replaced each
     * time.
     */
    private void renderIdentification(final UserIdentificationModel model) {
        final UserIdentificationInputWidget widget = rootView.findViewById(ResourceIds.userIdentificationInput);
        widget.setData(model);
        widget.setListener(new UserIdentificationInputWidget.IdentificationListener() {
            @Override
            public void onIdentificationSelected(final UserIdentificationModel newState) {
                challengeViewModel.onModelUpdated(newState);
            }

            @Override
            public void onItemSelected(final IdentificationTypeModel value) {
                challengeViewModel.selectIdentificationType(value);
            }

            @Override
            public void onInputChanged(final String value, final TrackingEvent event) {
                // The tracking event from the widget is dropped here; only the text reaches the
                // view model.
                challengeViewModel.onInputChanged(value);
            }
        });

        final ScrollView scrollView = rootView.findViewById(ResourceIds.userIdentificationScroll);
        // Null only on the first render for this fragment instance.
        if (scrollListener != null) {
            scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(scrollListener);
        }
        // The listener stays attached, so the view jumps to the bottom after every layout pass,
        // not only the first one.
        scrollListener = () -> scrollToBottom(scrollView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(scrollListener);
        // The widget is registered before the step's errors are shown, so they can reach it.
        registerComponent(widget);
        challengeViewModel.showStepErrors();
    }

    private static void scrollToBottom(final ScrollView scrollView) {
        // FOCUS_DOWN makes fullScroll move to the end of the ScrollView's content.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
