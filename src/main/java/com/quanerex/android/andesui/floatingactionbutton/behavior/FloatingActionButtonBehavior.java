/*
 * Supplies a three-argument updater that takes a View, a button size and a Boolean, and reports
 * whether the button is expanded.
 */
package com.quanerex.android.andesui.floatingactionbutton.behavior;

import android.view.View;

import com.quanerex.android.andesui.floatingactionbutton.size.AndesFloatingActionButtonSize;

import kotlin.Unit;

import functions.TriFunction;

public interface FloatingActionButtonBehavior {
    TriFunction<View, AndesFloatingActionButtonSize, Boolean, Unit> getPositionUpdater();

    boolean isExpanded();
}
