/*
 * Shows the review list from OUReviewData in a vertical RecyclerView and forwards item taps to an
 * OnReviewClickListener. setReviewData builds a new ReviewAdapter on each call. The output value
 * is always null, and setData does nothing.
 */
package com.quanerex.android.remedy.prinolin.widgets.review_widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanerex.android.remedy.prinolin.challenges.review.OUReviewData;
import com.quanerex.android.remedy.prinolin.dtos.ReviewList;

import items.Identifiable;

import widgetapi.OutputWidget;

public class ReviewWidget extends RecyclerView implements OutputWidget {
    public ReviewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayoutManager(new LinearLayoutManager(getContext()));
    }

    public void setReviewData(OUReviewData data, OnReviewClickListener listener) {
        ReviewList reviewList = data.getReviewList();
        // Without a review list, visibility and any current adapter are left as they were.
        if (reviewList != null) {
            setVisibility(VISIBLE);
            ReviewAdapter.OnReviewItemClickListener itemClickListener = (itemId) -> notifyReviewClick(listener, itemId);
            setAdapter(new ReviewAdapter(reviewList, itemClickListener));
        }
    }

    private static void notifyReviewClick(OnReviewClickListener listener, String itemId) {
        // The listener may be null; taps are then dropped here, since the adapter always receives
        // a non-null lambda.
        if (listener != null) {
            listener.onClick(itemId);
        }
    }

    @Override
    public Identifiable getOutputValue() {
        return null;
    }

    public void setData(Object data) {
    }

    public interface OnReviewClickListener {
        void onClick(String s);
    }

}
