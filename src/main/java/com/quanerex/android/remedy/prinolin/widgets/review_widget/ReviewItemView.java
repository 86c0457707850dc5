/*
 * One review row: a title, a value text, an icon and an optional moderation badge with its own
 * icon and colored value. setData stores the item id and fills each part only when its data is
 * present; parts without data stay as the layout left them. A click anywhere on the row reports
 * the stored id to the listener. Clicks are wired only once setOnDetailClickListener has been
 * called.
 */
package com.quanerex.android.remedy.prinolin.widgets.review_widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import text.StringUtils;

import com.quanerex.android.remedy.prinolin.dtos.Moderation;
import com.quanerex.android.remedy.prinolin.dtos.ReviewItem;

import app.remedy.resources.ColorIds;
import app.remedy.resources.LayoutIds2;
import app.remedy.resources.ResourceIds;

import app.remedy.utils.ImageLoaderUtils;

public class ReviewItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView descriptionView;
    private final ImageView iconView;
    private final ImageView moderationIconView;
    private final TextView moderationValueView;

    private OnDetailClickListener detailListener;
    private String itemId;


    public ReviewItemView(Context context) {
        // Passing null attrs lets code build the view directly, as ReviewAdapter does for each
        // item.
        this(context, null);
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(getContext(), LayoutIds2.review_widget_item, this);

        titleView = findViewById(ResourceIds.title);
        descriptionView = findViewById(ResourceIds.description);
        iconView = findViewById(ResourceIds.review_item_icon);
        moderationIconView = findViewById(ResourceIds.moderation_icon);
        moderationValueView = findViewById(ResourceIds.moderation_value);
    }

    public void setData(ReviewItem data) {
        // A null item is ignored, leaving the view's visibility and itemId unchanged.
        if (data != null) {
            this.itemId = data.id;

            setVisibility(VISIBLE);

            setTitleView(data.title);
            setDescriptionView(data.value);
            setIcon(data.icon);
            setModeration(data.moderation);
        }
    }

    private void setModeration(Moderation moderation) {
        // The badge needs all four parts: a moderation object, a non-empty value, a non-empty
        // color string and an icon; if any is missing, the badge views are left untouched.
        if (moderation == null || StringUtils.isEmpty(moderation.value) || StringUtils.isEmpty(moderation.valueColor) || moderation.icon == null) {
            return;
        }

        showModerationViews();
        ImageLoaderUtils.loadImageIfPresent(getContext(), moderation.icon, moderationIconView);
        moderationValueView.setText(moderation.value);
        try {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, and
            // the value then falls back to the gray color resource.
            moderationValueView.setTextColor(Color.parseColor(moderation.valueColor));
        } catch (IllegalArgumentException e) {
            moderationValueView.setTextColor(ContextCompat.getColor(getContext(), ColorIds.gray));
        }
    }

    private void showModerationViews() {
        moderationIconView.setVisibility(VISIBLE);
        moderationValueView.setVisibility(VISIBLE);
    }

    private void setIcon(String icon) {
        if (StringUtils.isEmpty(icon)) {
            return;
        }
        ImageLoaderUtils.loadImageIfPresent(getContext(), icon, iconView);
    }

    private void setDescriptionView(String description) {
        if (StringUtils.isEmpty(description)) {
            return;
        }
        descriptionView.setVisibility(VISIBLE);
        descriptionView.setText(description);
    }

    private void setTitleView(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }
        titleView.setVisibility(VISIBLE);
        titleView.setText(data);
    }

    public void setOnDetailClickListener(OnDetailClickListener listener) {
        this.detailListener = listener;
        // The row's click handler is installed only here, so onDetailClick runs only after
        // detailListener has been assigned.
        setOnClickListener(this::onDetailClick);
    }

    private void onDetailClick(View v) {
        detailListener.onDetail(itemId);
    }


    public interface OnDetailClickListener {
        void onDetail(String id);
    }

}
