/*
 * A CardView holding a horizontal row: a 4dp stripe on the left and a weighted column with a
 * hidden title above a frame for the body view. The first constructor builds that tree and applies
 * the defaults: no stripe, medium padding, elevated, primary background and 6dp corners. The
 * second constructor runs the first, then applies each argument through the same setters. Padding
 * goes on the column around the title and body, while body padding goes on the body frame alone.
 */
package com.quanerex.android.andesui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.quanerex.android.andesui.R;
import com.quanerex.android.andesui.card.bodyPadding.AndesCardBodyPadding;
import com.quanerex.android.andesui.card.hierarchy.AndesCardHierarchy;
import com.quanerex.android.andesui.card.padding.AndesCardPadding;
import com.quanerex.android.andesui.card.style.AndesCardStyle;
import com.quanerex.android.andesui.card.type.AndesCardType;

/**
 * A rounded surface that groups a title and a body view, with a stripe on its left edge for its
 * type.
 */
public class AndesCard extends CardView {

    private final LinearLayout column;
    private final TextView titleView;
    private final FrameLayout body;
    private final View stripe;

    public AndesCard(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        final LinearLayout row = new LinearLayout(context);
        stripe = new View(context);
        // 4dp wide and as tall as the row, so the stripe spans the card's full height.
        row.addView(stripe, new LinearLayout.LayoutParams(dp(4), ViewGroup.LayoutParams.MATCH_PARENT));
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setVisibility(GONE);
        body = new FrameLayout(context);
        column.addView(titleView);
        column.addView(body);
        // Zero width with weight 1 gives the column all the width the stripe leaves.
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(row);
        setRadius(dp(6));
        setType(AndesCardType.NONE);
        setPadding(AndesCardPadding.MEDIUM);
        setStyle(AndesCardStyle.ELEVATED);
        setHierarchy(AndesCardHierarchy.PRIMARY);
    }

    public AndesCard(@NonNull final Context context, @Nullable final View cardView, @NonNull final AndesCardType type,
                     @NonNull final AndesCardPadding padding, @Nullable final String title,
                     @NonNull final AndesCardStyle style, @NonNull final AndesCardHierarchy hierarchy) {
        this(context, null);
        setCardView(cardView);
        setType(type);
        setPadding(padding);
        setTitle(title);
        setStyle(style);
        setHierarchy(hierarchy);
    }

    public void setCardView(@Nullable final View cardView) {
        body.removeAllViews();
        if (cardView != null) {
            body.addView(cardView);
        }
    }

    public void setTitle(@Nullable final String title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setType(@NonNull final AndesCardType type) {
        // NONE hides the stripe and keeps its last colour; any other type colours it with that
        // type's colour resource.
        stripe.setVisibility(type == AndesCardType.NONE ? GONE : VISIBLE);
        if (type != AndesCardType.NONE) {
            stripe.setBackgroundColor(ContextCompat.getColor(getContext(), type.getColor()));
        }
    }

    public void setPadding(@NonNull final AndesCardPadding padding) {
        final int space = dp(padding.getPadding());
        // Pads the column, not the card, so the stripe stays flush with the card's edge; a padding
        // of 16 becomes 32px at density 2.0.
        column.setPadding(space, space, space, space);
    }

    public void setBodyPadding(@NonNull final AndesCardBodyPadding padding) {
        final int space = dp(padding.getPadding());
        body.setPadding(space, space, space, space);
    }

    public void setStyle(@NonNull final AndesCardStyle style) {
        // ELEVATED gives a 2dp shadow, and any other style gives none.
        setCardElevation(style == AndesCardStyle.ELEVATED ? dp(2) : 0);
    }

    public void setHierarchy(@NonNull final AndesCardHierarchy hierarchy) {
        // PRIMARY is white; any other hierarchy uses the disabled button background colour.
        setCardBackgroundColor(ContextCompat.getColor(getContext(),
            hierarchy == AndesCardHierarchy.PRIMARY ? R.color.andes_button_white : R.color.andes_button_disabled_background));
    }

    /**
     * Truncates toward zero: 3dp at density 1.5 gives 4, not 4.5.
     */
    private int dp(final int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
