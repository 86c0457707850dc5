/*
 * Produces a function that applies button-group margin constraints to a ConstraintSet, given a
 * Context, the group and an int size.
 */
package com.quanerex.android.andesui.buttongroup.margin;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupMarginFactory {
    Function1<ConstraintSet, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup, int size);
}
