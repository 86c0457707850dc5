/*
 * A LinearLayoutManager subclass whose l() override asks AndesViewUtils.isActive about the views
 * resolved by PagerViews, returning true only when they are not active.
 */
package com.quanerex.android.andesui.datepicker2.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanerex.android.andesui.utils.AndesViewUtils;

import pager.PagerViews;

public final class MonthsPagerAdapter$onBindViewHolder$managerAdapter$1 extends LinearLayoutManager {

    @Override
    public boolean l() {
        return !AndesViewUtils.isActive(PagerViews.resolve(null));
    }

    protected MonthsPagerAdapter$onBindViewHolder$managerAdapter$1() {
        super(null);
    }

}
