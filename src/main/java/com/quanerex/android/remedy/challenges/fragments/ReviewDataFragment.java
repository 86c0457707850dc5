/*
 * Shows the review-data screen from the ReviewData in the challenge response: the title, the info
 * hint, title and description, and an icon resolved by name through IconMapper. It also binds one
 * primary button, styled through ButtonHierarchyMapper from its view type. Tapping the button sets
 * the main view model's status text only for post actions.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.customtabs.IconMapper;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.ReviewData;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;

import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.remedy.utils.ButtonHierarchyMapper;

public class ReviewDataFragment extends ChallengeBaseFragment {

    public static ReviewDataFragment newInstance() {
        return new ReviewDataFragment();
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.reviewDataLayout;
    }

    @Override
    protected boolean shouldSkipContent() {
        return true;
    }

    private void onActionClicked(Action action, View view) {
        // Matches the type ignoring case. Actions of any other type are ignored.
        if ("post".equalsIgnoreCase(action.getType())) {
            mainViewModel.setStatusText(action.getValue());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects the challenge response to be set already and to carry review data.
        ChallengeResponse response = (ChallengeResponse) mainViewModel.getChallengeResponse().getValue();
        ReviewData reviewData = response.challenge.getReviewData();

        ((TextView) getView().findViewById(ResourceIds.dataTitleId)).setText(reviewData.getTitle());
        ((TextView) getView().findViewById(ResourceIds.dataHintId)).setText(reviewData.getInfo().getHint());
        ((TextView) getView().findViewById(ResourceIds.dataInfoTitleId)).setText(reviewData.getInfo().getTitle());
        ((TextView) getView().findViewById(ResourceIds.dataInfoDescriptionId)).setText(reviewData.getInfo().getDescription());

        ((ImageView) getView().findViewById(ResourceIds.dataIconId))
            .setImageResource(IconMapper.getInstance().getIconResource(reviewData.getIcon().getName(), getContext()));

        // The primary button is always bound without a null check, so the model must provide one.
        Action action = reviewData.getPrimaryButton();
        AndesButton button = getView().findViewById(ResourceIds.dataPrimaryButtonId);
        button.setText(action.getLabel());
        button.setHierarchy(ButtonHierarchyMapper.toHierarchy(action.getViewType()));
        button.setOnClickListener((v) -> onActionClicked(action, v));
    }
}
