package com.quanerex.android.maps.views;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * The filter bar's layout manager: a linear one whose items wrap their content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(final Context context, final int orientation, final boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
