/*
 * Builds distribution constraints for an AndesButtonGroup from a Context and the group, returning
 * a function that applies them to a ConstraintSet later.
 */
package com.quanerex.android.andesui.buttongroup.distribution;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupDistributionFactory {
    Function1<ConstraintSet, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup);
}
