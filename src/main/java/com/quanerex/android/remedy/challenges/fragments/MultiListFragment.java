/*
 * Runs a multi-step list challenge as a row of pager pages that only grows or shrinks at its end.
 * onViewCreated reads the multi-list from the activity-scoped MainViewModel and opens the main
 * list as page 0. Each next_step action from a page looks up the target step by id, appends an
 * ItemsListFragment or ItemManualInputFragment, and moves the pager forward one page. The titles
 * list is kept parallel to the adapter's fragments, so page i shows titles[i] in the header. A
 * post action, or onAdvance from a manual-input page, collects one challenge body per page in page
 * order and hands the list to MainViewModel.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.quanerex.android.remedy.dtos.Input;
import com.quanerex.android.remedy.dtos.MultiList;
import com.quanerex.android.remedy.dtos.Step;
import com.quanerex.android.remedy.dtos.StepAction;
import com.quanerex.android.remedy.dtos.StepList;
import com.quanerex.android.remedy.dtos.responses.ChallengeResponse;
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel;
import com.quanerex.android.remedy.widgets.RemedyViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import remedy.steps.StepSelectionListener;

import app.remedy.resources.DimenIds;
import app.remedy.resources.DrawableIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.remedy.adapters.FragmentListPagerAdapter;

import remedy.challenge.ChallengeBodyProvider;

import app.remedy.utils.KeyboardUtils;

public class MultiListFragment extends Fragment implements ViewPager.OnPageChangeListener, ItemManualInputFragment.ItemInputListener, StepSelectionListener {

    /**
     * Activity-scoped, so it shares the challenge response with the host activity and also
     * receives the submitted challenge bodies.
     */
    private MainViewModel mainViewModel;
    private TextView titleView;
    private MultiList multiList;
    private RemedyViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;
    /**
     * Page titles in page order. An entry is added with each fragment given to pagerAdapter and
     * removed with it, so onPageSelected can index it by page number.
     */
    private List<String> titles;
    /**
     * Holds the back and next buttons. showManualInputStep makes it visible, while showListStep
     * and goBack hide it.
     */
    private ConstraintLayout containerLayout;
    private Drawable enabledNextIcon, disabledNextIcon, enabledBackIcon, disabledBackIcon;
    private Button nextButton, backButton;

    public static MultiListFragment newInstance() {
        return new MultiListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before onViewCreated, which reads the challenge response from this model.
        mainViewModel = new ViewModelProvider(getActivity()).get(MainViewModel.class);
        return inflater.inflate(LayoutIds2.multiListLayout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any soft keyboard a manual-input page left open as the pager goes away.
        KeyboardUtils.hideKeyboard(getView());
    }

    /**
     * Removes the newest page and its title together, so titles stays parallel to the adapter. It
     * is run only from goBack's delayed post.
     */
    private void removeLastTitle() {
        pagerAdapter.removeLastFragment();
        titles.remove(titles.size() - 1);
    }

    @Override
    public void onStepSelected(StepAction action) {
        // Action types match regardless of case, so "NEXT_STEP" and "next_step" both reach
        // goToStep. Any other type throws AssertionError.
        String type = action.getType().toLowerCase(Locale.getDefault());
        switch (type) {
        case "next_step":
            goToStep(action.getStepId());
            break;
        case "post":
            submitResults();
            break;
        default:
            throw new AssertionError("invalid action type");
        }
    }

    private void showListStep(StepList stepList, String stepId) {
        // List pages move on through onStepSelected rather than the next button, so the button
        // container is hidden.
        containerLayout.setVisibility(View.GONE);
        titles.add(stepList.getHeader().getTitle());

        // The page gets this fragment as its StepSelectionListener, so its selections come back to
        // onStepSelected.
        ItemsListFragment fragment = ItemsListFragment.newInstance(stepList.getItems(), stepId);
        fragment.setListener(this);
        pagerAdapter.addFragment(fragment);
    }

    private void showManualInputStep(Input input, String stepId) {
        titles.add(input.getHeader().getTitle());
        containerLayout.setVisibility(View.VISIBLE);
        // The buttons are looked up again on every manual-input step, and their click handlers are
        // rebound to this fragment.
        backButton = ((Button) getView().findViewById(ResourceIds.multiBackButtonId));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this::onBackClicked);
        nextButton = ((Button) getView().findViewById(ResourceIds.multiNextButtonId));
        nextButton.setVisibility(View.VISIBLE);
        nextButton.setOnClickListener(this::onNextClicked);
        setBackButtonEnabled(false);
        ItemManualInputFragment manualInputFragment = ItemManualInputFragment.newInstance(input, stepId);
        manualInputFragment.setListener(this);
        pagerAdapter.addFragment(manualInputFragment);

        // Next starts enabled only if the new input fragment already reports its input as valid.
        // Later changes arrive through onNextAvailable and onNextUnavailable.
        if (!manualInputFragment.isInputInvalid()) {
            setNextButtonEnabled(true);
        } else {
            setNextButtonEnabled(false);
        }
    }

    private void showStep(Step step) {
        // Lowercasing with Locale.ROOT keeps the match independent of the device language. Any
        // type other than list or manual_input throws AssertionError.
        String type = step.getType().toLowerCase(Locale.ROOT);
        switch (type) {
            case "list":
                showListStep(step.getList(), step.getId());
                break;
            case "manual_input":
                showManualInputStep(step.getManualInput(), step.getId());
                break;
            default:
                throw new AssertionError("invalid step type");
        }
    }

    private void submitResults() {
        // Filled in page order, so body i comes from page i. Every page must implement
        // ChallengeBodyProvider, or the cast throws ClassCastException.
        List challengeBodies = new ArrayList<>();
        for (Fragment fragment : pagerAdapter.getFragments()) {
            challengeBodies.add(((ChallengeBodyProvider)fragment).getChallengeBody());
        }
        mainViewModel.setChallengeBodies(challengeBodies);
    }

    /**
     * Connects the pager's start and end edges to the parent with zero margin, so list pages span
     * the full width.
     */
    private void applyItemsListConstraints() {
        ConstraintLayout constraintLayout = getView().findViewById(ResourceIds.multiParentLayoutId);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(ResourceIds.multiViewPagerId, ConstraintSet.START,
                ResourceIds.multiParentLayoutId, ConstraintSet.START, 0);
        constraintSet.connect(ResourceIds.multiViewPagerId, ConstraintSet.END,
                ResourceIds.multiParentLayoutId, ConstraintSet.END, 0);
        constraintSet.applyTo(constraintLayout);
    }

    /**
     * Insets the pager on both sides by pagerHorizontalMargin, converted to whole pixels.
     */
    private void applyManualInputConstraints() {
        ConstraintLayout constraintLayout = getView().findViewById(ResourceIds.multiParentLayoutId);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        constraintSet.connect(ResourceIds.multiViewPagerId, ConstraintSet.START,
                ResourceIds.multiParentLayoutId, ConstraintSet.START,
                getResources().getDimensionPixelSize(DimenIds.pagerHorizontalMargin));
        constraintSet.connect(ResourceIds.multiViewPagerId, ConstraintSet.END,
                ResourceIds.multiParentLayoutId, ConstraintSet.END,
                getResources().getDimensionPixelSize(DimenIds.pagerHorizontalMargin));
        constraintSet.applyTo(constraintLayout);
    }

    private void setNextButtonEnabled(boolean enabled) {
        // The drawable arguments are left, top, right and bottom, so the next icon sits right of
        // its label. The back icon below sits on the left.
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                enabled ? enabledNextIcon : disabledNextIcon, null);
        nextButton.setEnabled(enabled);
    }

    private void setBackButtonEnabled(boolean enabled) {
        backButton.setCompoundDrawablesWithIntrinsicBounds(
                enabled ? enabledBackIcon : disabledBackIcon, null, null, null);
        backButton.setEnabled(enabled);
    }

    /**
     * Step ids are compared ignoring case, and the first match wins.
     */
    private void goToStep(String stepId) {
        Step step = null;
        for (Step s : multiList.getSteps()) {
            if (s.getId().equalsIgnoreCase(stepId)) {
                step = s;
                break;
            }
        }
        showStep(step);
        // showStep has already appended the new page, so getCurrentItem() + 1 is that page.
        // onPageSelected then updates the title and the constraints.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * Steps back one page and discards the page left behind. With pages 0 to 2 and page 2 showing,
     * the pager moves to page 1, and 200 ms later page 2 and its title are removed.
     */
    public void goBack() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
        // Hidden whichever page is now showing; only showManualInputStep makes it visible again.
        containerLayout.setVisibility(View.GONE);
        // The last page is dropped only after the swipe-back has had time to run
        new Handler().postDelayed(this::removeLastTitle, 200);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Casts the host to AppCompatActivity to hide its action bar when it has one.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }

        // Expects the challenge response to be set already and to carry a multi-list.
        ChallengeResponse challengeResponse = (ChallengeResponse) mainViewModel.getChallengeResponse().getValue();
        multiList = challengeResponse.challenge.getMultiList();
        titleView = getView().findViewById(ResourceIds.multiTitleId);

        titles = new ArrayList<>();

        viewPager = getView().findViewById(ResourceIds.multiViewPagerId);
        viewPager.setClipToPadding(false);
        // With swiping off, pages change only through setCurrentItem in goToStep and goBack.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(this);
        // Keeps the pager's hierarchy out of the state saving that its parent starts.
        viewPager.setSaveFromParentEnabled(false);
        getView().findViewById(ResourceIds.multiCloseButtonId).setOnClickListener(this::onCloseClicked);

        containerLayout = getView().findViewById(ResourceIds.multiContainerId);

        enabledBackIcon = ContextCompat.getDrawable(getActivity(), DrawableIds.enabledBackIcon);
        disabledBackIcon = ContextCompat.getDrawable(getActivity(), DrawableIds.disabledBackIcon);
        disabledNextIcon = ContextCompat.getDrawable(getActivity(), DrawableIds.disabledNextIcon);
        enabledNextIcon = ContextCompat.getDrawable(getActivity(), DrawableIds.enabledNextIcon);

        List<Fragment> fragments = new ArrayList<>();
        // The adapter starts empty; fragments are added only by showListStep and
        // showManualInputStep. Using the child fragment manager makes the pages children of this
        // fragment.
        pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // Sets the header for the first page here, without relying on onPageSelected.
        titleView.setText(multiList.getMain().getList().getHeader().getTitle());
        // The main list becomes page 0 under the main step's id.
        showListStep(multiList.getMain().getList(), multiList.getMain().getId());
    }

    private void onCloseClicked(View view) {
        // Close goes through the activity's back handling.
        getActivity().onBackPressed();
    }

    private void onBackClicked(View view) {
        goBack();
    }

    private void onNextClicked(View view) {
        // Next is only shown for manual-input pages, so the current page is cast to
        // ItemManualInputFragment and asked to submit its input.
        ItemManualInputFragment fragment = (ItemManualInputFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        fragment.submit();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {}

    @Override
    public void onPageSelected(int pageNumber) {
        // pageNumber indexes titles directly, because pages and titles grow and shrink together.
        titleView.setText(titles.get(pageNumber));

        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // List pages get the full-width layout and a closed keyboard. Any other page gets the
        // inset layout.
        if (fragment instanceof ItemsListFragment) {
            applyItemsListConstraints();
            KeyboardUtils.hideKeyboard(getView());
        } else {
            applyManualInputConstraints();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {}

    @Override
    public void onNextAvailable() {
        setNextButtonEnabled(true);
    }

    @Override
    public void onNextUnavailable() {
        setNextButtonEnabled(false);
    }

    @Override
    public void onValueChanged(String text) {}

    @Override
    public void onValidated(String value) {}

    /**
     * Ends the flow the same way a post action does, by collecting a body from every page.
     */
    @Override
    public void onAdvance() {
        submitResults();
    }

    /**
     * True when the pager holds exactly one page, the main list.
     */
    public boolean isSingleStep() {
        return pagerAdapter.getCount() == 1;
    }
}
