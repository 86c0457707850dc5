/*
 * Shows the review-and-confirm screen of a challenge, built from the ReviewAndConfirm model in the
 * challenge response held by the inherited mainViewModel. onViewCreated sends the completion event
 * and fills in the title, an optional amount, the description and a tappable box whose title has
 * one highlighted part. The primary and secondary buttons are shown only when the model has them.
 * The box and the secondary dialog's buttons send AccessoryEvent objects through the
 * activity-scoped ActionViewModel, while the primary button sets the main view model's status
 * text.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.customtabs.AccessoryEvent;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.remedy.core.dialogs.RemedyDialog;
import com.quanerex.android.remedy.dtos.PopUp;
import com.quanerex.android.remedy.dtos.ReviewAndConfirm;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel;

import app.remedy.resources.ColorIds;
import app.remedy.resources.DimenIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

public class ReviewAndConfirmFragment extends ChallengeBaseFragment implements View.OnClickListener {

    private ActionViewModel viewModel;
    /**
     * Set only when the model has a secondary button, which is the only view given this fragment
     * as click listener. onClick and both dialog handlers read it.
     */
    private PopUp secondaryPopUp;

    public static ReviewAndConfirmFragment newInstance() {
        return new ReviewAndConfirmFragment();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.reviewAndConfirmLayout;
    }

    @Override
    protected boolean shouldSkipContent() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendCompletionEvent();
        ChallengeResponse response = (ChallengeResponse) mainViewModel.getChallengeResponse().getValue();
        ReviewAndConfirm model = response.challenge.getReviewAndConfirm();
        // Activity-scoped, so posted events reach observers shared across the activity.
        viewModel = new ViewModelProvider(getActivity()).get(ActionViewModel.class);
        view.findViewById(ResourceIds.confirmBackId).setOnClickListener(this::onBackClicked);

        TextView confirmTitle = view.findViewById(ResourceIds.confirmTitleId);
        confirmTitle.setText(model.getTitle());

        TextView confirmAmount = view.findViewById(ResourceIds.confirmAmountId);
        // A null amount hides the view instead of showing empty text.
        if (model.getAmount() == null) {
            confirmAmount.setVisibility(View.GONE);
        } else {
            confirmAmount.setText(model.getAmount());
        }

        TextView confirmDescription = view.findViewById(ResourceIds.confirmDescriptionId);
        confirmDescription.setText(model.getDescription());

        TextView confirmBox = view.findViewById(ResourceIds.confirmBoxId);
        // Built once and captured by the click lambda. Unlike the dialog's events, it is trackable
        // and carries the box title.
        AccessoryEvent event = new AccessoryEvent
            .Builder(model.getBox().getType(), model.getBox().getLink())
            .setTitle(model.getBox().getTitle())
            .setTrackable(true).build();
        confirmBox.setOnClickListener((v) -> onBoxClicked(event, v));

        String text = model.getBox().getTitle();
        String highlight = model.getBox().getHighlight();
        // The highlight must occur in the box title, so index is a valid start. For a title "Pay
        // now here" and a highlight "now", index is 4 and the span covers 4 to 7.
        int index = text.indexOf(highlight);
        SpannableString spannableText = new SpannableString(text);
        spannableText.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(ColorIds.highlightColor)),
                index, index + highlight.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        confirmBox.setText(spannableText);

        if (model.getPrimaryButton() != null) {
            AndesButton primaryButton = view.findViewById(ResourceIds.confirmPrimaryButtonId);
            primaryButton.setVisibility(View.VISIBLE);
            primaryButton.setText(model.getPrimaryButton().getLabel());
            // The primary click only writes the button's value as status text on mainViewModel.
            primaryButton.setOnClickListener((v) -> onPrimaryButtonClicked(model, v));
        }

        if (model.getSecondaryButton() != null) {
            AndesButton secondaryButton = view.findViewById(ResourceIds.confirmSecondaryButtonId);
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(model.getSecondaryButton().getLabel());
            secondaryPopUp = model.getSecondaryButton().getPopUp();
            // Clicks go to onClick, which opens a dialog built from secondaryPopUp.
            secondaryButton.setOnClickListener(this);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((AppCompatActivity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // On screens 800 px tall or less, smaller sizes are used. getDimension already returns
        // pixels, so the sizes are set in COMPLEX_UNIT_PX to avoid scaling twice.
        if (displayMetrics.heightPixels <= 800) {
            confirmTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.titleTextSize));
            confirmDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.descriptionTextSize));
            confirmAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.amountTextSize));
            confirmBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.boxTextSize));
        }
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void onBoxClicked(AccessoryEvent event, View view) {
        viewModel.postState(event);
    }

    private  void onPrimaryButtonClicked(ReviewAndConfirm model, View view) {
        mainViewModel.setStatusText(model.getPrimaryButton().getValue());
    }

    /**
     * If the pop-up has no primary button, the dialog is dismissed. Otherwise an event with that
     * button's type and link is posted, without title or tracking.
     */
    private void handlePrimaryButtonClick(RemedyDialog dialog) {
        if (secondaryPopUp.getPrimaryButton() == null) {
            dialog.dismiss();
        } else {
            viewModel.postState(new AccessoryEvent
                    .Builder(secondaryPopUp.getPrimaryButton().getType(),
                    secondaryPopUp.getPrimaryButton().getLink()).build());
        }
    }

    /**
     * Same rule as the primary handler, applied to the pop-up's secondary button.
     */
    private void handleSecondaryButtonClick(RemedyDialog dialog) {
        if (secondaryPopUp.getSecondaryButton() == null) {
            dialog.dismiss();
        } else {
            viewModel.postState(new AccessoryEvent
                    .Builder(secondaryPopUp.getSecondaryButton().getType(),
                    secondaryPopUp.getSecondaryButton().getLink()).build());
        }
    }

    @Override
    public void onClick(View view) {
        // A new dialog is built on every click, with both handlers bound to this fragment.
        RemedyDialog dialog = new RemedyDialog.Builder()
                .setPopUp(secondaryPopUp)
                .setPrimaryListener(this::handlePrimaryButtonClick)
                .setSecondaryListener(this::handleSecondaryButtonClick)
                .build();
        dialog.show(getFragmentManager(), "");
    }
}
