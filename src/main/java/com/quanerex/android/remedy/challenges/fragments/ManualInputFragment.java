/*
 * Hosts one ItemManualInputFragment per manual input of the current challenge in a RemedyViewPager
 * whose swiping is disabled. Next submits the current page, and each page reports back through
 * ItemInputListener. A validated or advanced page moves the pager forward. On the last page, every
 * page's challenge body is collected into MainViewModel. Prev moves back one page. A header area
 * shows the current page's icon and title, a running line of selected values, and an animated view
 * of the latest validated value. Header i belongs to page i, and selectedValues slot i-1 holds the
 * value recorded while on page i.
 */
package com.quanerex.android.remedy.challenges.fragments;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.remedy.adapters.FragmentPagerAdapter;

import com.quanerex.android.remedy.dtos.Header;
import com.quanerex.android.remedy.dtos.Input;
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody;
import com.quanerex.android.remedy.mvvm.viewmodels.MainViewModel;
import com.quanerex.android.remedy.widgets.RemedyViewPager;

import app.customtabs.IconMapper;

import java.util.ArrayList;
import java.util.List;

import res.Anims;
import res.Dimens;
import res.Drawables;
import res.Ids;
import res.Layouts;

import app.remedy.utils.KeyboardUtils;

public class ManualInputFragment extends Fragment implements ViewPager.OnPageChangeListener,
    ItemManualInputFragment.ItemInputListener, View.OnClickListener {
    private RemedyViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private Button prevButton;
    private Button nextButton;
    private Drawable prevEnabledIcon;
    private Drawable prevDisabledIcon;
    private Drawable nextDisabledIcon;
    private Drawable nextEnabledIcon;
    private MainViewModel viewModel;
    private ImageView iconView;
    private TextView titleView;
    private TextView valueView;
    private TextView animatedView;
    /**
     * Built in page order in onViewCreated, so the current pager index selects the matching
     * header.
     */
    private List<Header> headers;
    /**
     * Indexed by page position minus one; values reported while on page 0 are not stored.
     */
    private List<String> selectedValues;

    public static ManualInputFragment newInstance() {
        return new ManualInputFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Going back is possible only from page 1 onward.
        setPrevEnabled(position > 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Do nothing
    }

    @Override
    public void onValidated(final String newValue) {
        // Advancing first means the header shown belongs to the page now current. On the last page
        // onAdvance does not move the pager, so the same page's header is shown with the value
        // animated.
        onAdvance();
        showHeader(headers.get(viewPager.getCurrentItem()), true, newValue);
    }

    @Override
    public void onValueChanged(final String newValue) {
        addSelectedValue(newValue);
    }

    public void showHeader(final Header header, boolean animated, final String newValue) {
        if (header.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(
                IconMapper.getInstance().getIconResource(header.getIcon(), getContext()));
        }
        // The animated path hides the icon even when the header defines one.
        if (animated) {
            valueView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            showAnimatedText(newValue);
        }
        setTitle(header.getTitle());
    }

    public void setTitle(String title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    public void addSelectedValue(final String value) {
        // For example, on page 2 with one stored value, slot 1 is not below size 1, so the value
        // is appended; a later report on page 2 finds size 2 and overwrites slot 1.
        if (viewPager.getCurrentItem() > 0) {
            if (viewPager.getCurrentItem() - 1 < selectedValues.size()) {
                selectedValues
                    .set(viewPager.getCurrentItem() - 1, value);
            } else {
                selectedValues
                    .add(viewPager.getCurrentItem() - 1, value);
            }
        }
        valueView.setVisibility(View.VISIBLE);
        // Rebuilds the whole line on each call, with every value followed by a space; for example,
        // ["A","B"] shows "A B ".
        final StringBuilder sb = new StringBuilder();
        for (String selected : selectedValues) {
            sb.append(selected);
            sb.append(' ');
        }
        valueView.setText(sb);
    }

    public void showAnimatedText(final String value) {
        animatedView.setVisibility(View.VISIBLE);
        final Animation animation = AnimationUtils
            .loadAnimation(getContext(), Anims.value_animation);
        animatedView.startAnimation(animation);
        animatedView.setText(value);
    }

    @Override
    public void onAdvance() {
        // The last page is detected against the pager's child view count. The offscreen limit set
        // in onViewCreated keeps every page's view attached.
        if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1) {
            final List<ChallengeBody> bodies = new ArrayList<>();
            // Collects one body per page, in page order, and hands the list to the activity-scoped
            // view model.
            for (ItemManualInputFragment fragment : pagerAdapter.getFragments()) {
                bodies.add(fragment.getChallengeBody());
            }
            KeyboardUtils.hideKeyboard(getView());
            viewModel.setChallengeBodies(bodies);
        } else {
            // Scrolls to the next page, then lets that page re-evaluate whether next is available.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            ((ItemManualInputFragment) pagerAdapter
                .getItem(viewPager.getCurrentItem())).validateAndNotify();
        }
    }

    @Override
    public void onClick(View view) {
        // Moves back one page and resyncs the next button for that page. The header is refreshed
        // without animation.
        final int prevIndex = viewPager.getCurrentItem() - 1;
        viewPager.setCurrentItem(prevIndex, true);
        ((ItemManualInputFragment) pagerAdapter
            .getItem(viewPager.getCurrentItem())).validateAndNotify();
        showHeader(headers.get(viewPager.getCurrentItem()), false, "");
        // Back on the first page no values apply, so the value and animated lines are hidden.
        if (viewPager.getCurrentItem() == 0) {
            if (valueView.getVisibility() == View.VISIBLE) {
                valueView.setVisibility(View.GONE);
            }
            if (animatedView.getVisibility() == View.VISIBLE) {
                animatedView.setVisibility(View.GONE);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {

        // Activity-scoped, so it shares the challenge response with each ItemManualInputFragment
        // and receives the collected bodies.
        viewModel = new ViewModelProvider(getActivity())
            .get(MainViewModel.class);

        return inflater.inflate(Layouts.fragment_complex_input, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        KeyboardUtils.hideKeyboard(getView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final List<Input> manualInputList = viewModel.getChallengeResponse().getValue().challenge
            .getManualInputList();
        ((ViewGroup) getView()
            .findViewById(Ids.complexInputFragmentContainer)).getLayoutTransition()
            .enableTransitionType(LayoutTransition.CHANGING);
        headers = new ArrayList<>();

        iconView = getView()
            .findViewById(Ids.complex_input_advice_icon);
        titleView = getView().findViewById(Ids.complex_input_state_text);
        valueView = getView().findViewById(Ids.selected_value);
        animatedView = getView().findViewById(Ids.animated_value);

        viewPager = getView().findViewById(Ids.complex_input_view_pager);
        viewPager.setClipToPadding(false);
        // Paging by swipe is off, so only the prev and next handling moves pages.
        viewPager.setPagingEnabled(false);
        viewPager.setPageMargin(getResources().getDimensionPixelOffset(Dimens.pager_margin));
        viewPager.addOnPageChangeListener(this);
        viewPager.setSaveFromParentEnabled(false);

        prevButton = getView().findViewById(Ids.complex_input_prev_button);
        prevButton.setOnClickListener(this);
        nextButton = getView().findViewById(Ids.complex_input_next_button);
        nextButton.setOnClickListener(v -> onNextClicked(v));
        getView().findViewById(Ids.complex_input_back_action)
            .setOnClickListener(v -> onBackClicked(v));

        prevEnabledIcon = ContextCompat.getDrawable(getActivity(), Drawables.complex_input_prev_enabled);
        prevDisabledIcon = ContextCompat.getDrawable(getActivity(), Drawables.complex_input_prev_disabled);
        nextDisabledIcon = ContextCompat.getDrawable(getActivity(), Drawables.complex_input_next_disabled);
        nextEnabledIcon = ContextCompat.getDrawable(getActivity(), Drawables.complex_input_next_enabled);

        selectedValues = new ArrayList<>();

        // Both buttons start disabled; next turns on when a page reports its input available.
        setPrevEnabled(false);
        setNextEnabled(false);

        final List<Fragment> fragments = new ArrayList<>();
        for (final Input input : manualInputList) {
            final ItemManualInputFragment fragment = ItemManualInputFragment
                .newInstance(input, input.getType());
            fragment.setListener(this);
            fragments.add(fragment);
            headers.add(input.getHeader());

        }

        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the number of inputs, so every page is kept alive for the final body
        // collection.
        viewPager.setOffscreenPageLimit(manualInputList.size());

        // Shows the first page's header; an empty input list makes headers.get(0) throw.
        showHeader(headers.get(0), false, "");
    }

    /**
     * Next only submits the current page; any advance arrives later through the presenter's
     * callbacks.
     */
    private void onNextClicked(final View view) {
        ((ItemManualInputFragment) pagerAdapter
            .getItem(viewPager.getCurrentItem())).submit();
    }

    private void onBackClicked(final View view) {
        getActivity().onBackPressed();
    }

    /**
     * The icon and the enabled state change together so the button's look matches whether it
     * responds.
     */
    private void setPrevEnabled(final boolean enabled) {
        prevButton.setCompoundDrawablesWithIntrinsicBounds(enabled ? prevEnabledIcon : prevDisabledIcon,
            null, null, null);
        prevButton.setEnabled(enabled);
    }

    private void setNextEnabled(final boolean enabled) {
        nextButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
            enabled ? nextEnabledIcon : nextDisabledIcon, null);
        nextButton.setEnabled(enabled);
    }

    @Override
    public void onNextAvailable() {
        setNextEnabled(true);
    }

    @Override
    public void onNextUnavailable() {
        setNextEnabled(false);
    }

}
