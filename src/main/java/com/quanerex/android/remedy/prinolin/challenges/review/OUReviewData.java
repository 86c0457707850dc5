/*
 * Immutable pair of the review list and the ComponentModel that stands for it; in these files
 * OUReviewViewModel.toModel builds it and initStep adds the details as the step's component.
 */
package com.quanerex.android.remedy.prinolin.challenges.review;

import com.quanerex.android.remedy.prinolin.dtos.ReviewList;

import components.ComponentModel;

public class OUReviewData {

    private final ReviewList reviewList;
    private final ComponentModel details;

    OUReviewData(final ReviewList reviewList, final ComponentModel details) {
        this.reviewList = reviewList;
        this.details = details;
    }

    public ReviewList getReviewList() {
        return reviewList;
    }

    public ComponentModel getDetails() {
        return details;
    }
}
