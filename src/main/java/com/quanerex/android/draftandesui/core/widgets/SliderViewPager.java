/*
 * A ViewPager that can only be built from layout inflation, because its one constructor requires
 * the XML attribute set.
 */
package com.quanerex.android.draftandesui.core.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the slider modals.
 */
public class SliderViewPager extends ViewPager {

    public SliderViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
