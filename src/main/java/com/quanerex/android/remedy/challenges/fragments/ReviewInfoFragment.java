/*
 * Shows the review-info screen from the ReviewInfo in the challenge response: back button, title,
 * icon, optional primary and secondary buttons, and a body of header and description lines. Each
 * body string becomes its own TextView, appended in order to either the headers layout or the
 * descriptions layout, each with its own colour and size. Both buttons route through handleAction.
 * It turns post actions into the main view model's status text and passes any other action to the
 * activity-scoped ActionViewModel.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.customtabs.IconMapper;

import com.quanerex.android.andesui.button.AndesButton;
import com.quanerex.android.remedy.dtos.Action;
import com.quanerex.android.remedy.dtos.ReviewInfo;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel;
import com.quanerex.android.ui.font.Font;

import font.typeface.TypefaceUtils;

import app.remedy.resources.ColorIds;
import app.remedy.resources.DimenIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.remedy.utils.ButtonHierarchyMapper;

public class ReviewInfoFragment extends ChallengeBaseFragment {

    /**
     * Assigned in onActivityCreated, which the fragment lifecycle runs after onViewCreated. It is
     * read only in handleAction, from button clicks.
     */
    private ActionViewModel viewModel;

    public static ReviewInfoFragment newInstance() {
        return new ReviewInfoFragment();
    }

    /**
     * color is a resource id resolved here, and textSize is in pixels, as returned by
     * getDimension. The view wraps its content and gets the given font applied.
     */
    private TextView createBodyTextView(String text, Font font, int color, float textSize) {
        TextView view = new TextView(getContext());
        view.setTextColor(ContextCompat.getColor(getContext(), color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        view.setText(text);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TypefaceUtils.applyFont(view, font);
        return view;
    }

    @Override
    protected int getLayoutResId() {
        return LayoutIds2.reviewInfoLayout;
    }

    @Override
    protected boolean shouldSkipContent() {
        return false;
    }

    private void onBackClicked(View view) {
        getActivity().onBackPressed();
    }

    private void onPrimaryButtonClicked(ReviewInfo data, View view) {
        handleAction(data.getPrimaryButton());
    }

    private void onSecondaryButtonClicked(ReviewInfo data, View view) {
        handleAction(data.getSecondaryButton());
    }

    private void handleAction(Action action) {
        // Matches post ignoring case and uses its value as status text. Any other action is
        // forwarded whole to the ActionViewModel.
        if ("post".equalsIgnoreCase(action.getType())) {
            mainViewModel.setStatusText(action.getValue());
        } else {
            viewModel.postAction(action);
        }
    }

    /**
     * Makes the button visible and sets its label and its style from the view type. The caller
     * attaches the click listener.
     */
    private void bindButton(AndesButton button, Action action) {
        button.setVisibility(View.VISIBLE);
        button.setText(action.getLabel());
        button.setHierarchy(ButtonHierarchyMapper.toHierarchy(action.getViewType()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(getActivity()).get(ActionViewModel.class);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The completion event is sent before any content is bound.
        sendCompletionEvent();

        ChallengeResponse response = (ChallengeResponse) mainViewModel.getChallengeResponse().getValue();
        ReviewInfo reviewData = response.challenge.getReviewInfo();

        getView().findViewById(ResourceIds.infoBackId).setOnClickListener(this::onBackClicked);

        ((TextView) getView().findViewById(ResourceIds.infoTitleId)).setText(reviewData.getTitle());

        ((ImageView) getView().findViewById(ResourceIds.infoIconId))
                .setImageResource(IconMapper.getInstance().getIconResource(reviewData.getIcon().getName(), getContext()));

        if (reviewData.getPrimaryButton() != null) {
            AndesButton button = getView().findViewById(ResourceIds.infoPrimaryButtonId);
            bindButton(button, reviewData.getPrimaryButton());
            button.setOnClickListener((v) -> onPrimaryButtonClicked(reviewData, v));
        }

        if (reviewData.getSecondaryButton() != null) {
            AndesButton button = getView().findViewById(ResourceIds.infoSecondaryButtonId);
            bindButton(button, reviewData.getSecondaryButton());
            button.setOnClickListener((v) -> onSecondaryButtonClicked(reviewData, v));
        }

        LinearLayout headersLayout = getView().findViewById(ResourceIds.infoHeadersLayoutId);
        // One TextView per header, in list order; an empty list adds nothing.
        for (String header : reviewData.getBody().getHeaders()) {
            TextView view1 = createBodyTextView(header, Font.REGULAR, ColorIds.headerColor, getResources().getDimension(DimenIds.headerTextSize));
            headersLayout.addView(view1);
        }

        LinearLayout descriptionsLayout = getView().findViewById(ResourceIds.infoDescriptionsLayoutId);
        // Descriptions follow the same pattern, with their own colour and body text size.
        for (String header : reviewData.getBody().getDescriptions()) {
            TextView view1 = createBodyTextView(header, Font.REGULAR, ColorIds.descriptionColor, getResources().getDimension(DimenIds.bodyTextSize));
            descriptionsLayout.addView(view1);
        }

    }
}
