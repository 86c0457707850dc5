package com.quanerex.android.andesui.feedback.screen.header;

import android.content.Context;
import android.view.View;

import feedback.TrackFilter;

/**
 * Creates a header view for the feedback screen.
 */
public interface FeedbackHeaderFactory {

    /**
     * Creates a view to use as header in the feedback screen.
     *
     * @param context the context
     * @return the new created view.
     */
    View createHeaderView(Context context, TrackFilter trackFilter, boolean trackingIsOnByDefault);
}
