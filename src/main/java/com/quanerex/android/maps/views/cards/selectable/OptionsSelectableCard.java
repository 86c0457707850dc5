/*
 * Card presenter that lists the map point's options as tappable rows and marks the currently
 * selected one. render inflates the card and binds the title, then adds one row plus a divider per
 * option, then swaps the layout in through replaceCardView. Tapping a row selects that option and
 * switches to the text card, as do tapping the title and swiping down. A details request switches
 * to the action card, and collapsing switches to SelectedTextCard. The label and value views
 * gathered while rendering feed the tracking data.
 */
package com.quanerex.android.maps.views.cards.selectable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanerex.android.maps.views.cards.CardSizeChangedEvent;

import app.maps.IdResources;
import app.maps.LayoutIds;

import java.util.ArrayList;
import java.util.List;

public class OptionsSelectableCard extends SelectableCardBase {

    /**
     * Filled in step with valueViews by addOptionRow, one entry per row, so index i in both lists
     * belongs to the same option.
     */
    private final List<TextView> labelViews = new ArrayList<>();

    private final List<TextView> valueViews = new ArrayList<>();

    private TextView optionsTitleView;

    OptionsSelectableCard(MapItemSelectableCardView cardView, SelectableCardMapPoint mapPoint) {
        super(cardView, mapPoint);
    }

    @Override
    InfoBuilder addTrackingData(InfoBuilder builder, Object screenId) {
        // Requires render to have run, since the title view and the row lists are only filled
        // there. Options are numbered from 1: a first row labelled Standard with value 40 becomes
        // option_1 = "Standard -> 40".
        builder.addField("options_title", optionsTitleView.getText().toString());
        for (int idx = 0; idx < labelViews.size(); idx++) {
            builder.addField("option_" + (idx + 1), String.format("%1$s -> %2$s", labelViews.get(idx)
                    .getText().toString(), valueViews.get(idx).getText().toString()));
        }
        return builder;
    }

    @Override
    protected void onSwipeDown() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            view.attachPresenter(new SelectableTextCard(view, mapPoint));
        }
    }

    @Override
    protected void onDetailsRequested() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            view.attachPresenter(new ActionSelectableCard(view, mapPoint));
        }
    }

    @Override
    void onShown() {
        // Hidden event: the pager stops swiping and drops any fixed height while the list is
        // shown.
        postSizeChangedEvent(new CardSizeChangedEvent.HiddenCardEvent());
    }

    @Override
    public void onCollapsed() {
        MapItemSelectableCardView view = viewRef.get();
        if (view != null) {
            view.attachPresenter(new SelectedTextCard(view, mapPoint));
        }
    }

    @Override
    void render(ViewGroup rootView) {
        MapItemSelectableCardView view = viewRef.get();
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflated against the card view for layout params but not attached; replaceCardView
        // attaches it to rootView.
        View rootLayout = inflater.inflate(LayoutIds.optionsCard, view, false);
        LinearLayout optionsRows = rootLayout.findViewById(IdResources.options);
        bindTitle(rootLayout, mapPoint);
        for (SelectableOption option : mapPoint.getOptions().getOptions()) {
            addOptionRow(inflater, optionsRows, mapPoint, option);
        }
        replaceCardView(rootView, rootLayout);
    }

    private void bindTitle(View rootLayout, final SelectableCardMapPoint mapPoint) {
        optionsTitleView = rootLayout.findViewById(IdResources.optionsTitle);
        optionsTitleView.setText(mapPoint.getOptions().getTitle());
        optionsTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapItemSelectableCardView view = viewRef.get();
                view.attachPresenter(new SelectableTextCard(view, mapPoint));
            }
        });
    }

    private void addOptionRow(LayoutInflater inflater, LinearLayout optionsRows,
                              final SelectableCardMapPoint mapPoint, final SelectableOption option) {
        View optionLayout = inflater.inflate(LayoutIds.optionRow, optionsRows, false);
        TextView optionTitleView = optionLayout.findViewById(IdResources.label);
        optionTitleView.setText(option.getPrimaryText());
        TextView valueView = optionLayout.findViewById(IdResources.value);
        TextView discountView = optionLayout.findViewById(IdResources.caption);
        valueView.setText(option.getSecondaryText());
        optionsRows.addView(optionLayout);
        optionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapItemSelectableCardView view = viewRef.get();
                // The selection is written to the shared options before the text card is built, so
                // that card renders the newly chosen option.
                mapPoint.getOptions().selectOption(option);
                view.attachPresenter(new SelectableTextCard(view, mapPoint));
            }
        });
        // An empty tertiary text hides the caption; otherwise the caption shows it struck through.
        if (TextUtils.isEmpty(option.getTertiaryText())) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setText(strikeThrough(option));
            discountView.setVisibility(View.VISIBLE);
        }
        labelViews.add(optionTitleView);
        valueViews.add(valueView);
        // Marks the row selected when this option equals the map point's current selection.
        optionLayout.setSelected(mapPoint.getSelectedOption().equals(option));
        // A divider follows every row, including the last.
        optionsRows.addView(inflater.inflate(LayoutIds.divider, optionsRows, false));
    }

    private SpannableStringBuilder strikeThrough(SelectableOption option) {
        SpannableStringBuilder spannable = new SpannableStringBuilder().append(option.getTertiaryText());
        // The strikethrough covers the whole tertiary text, from 0 to its length.
        spannable.setSpan(new StrikethroughSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
