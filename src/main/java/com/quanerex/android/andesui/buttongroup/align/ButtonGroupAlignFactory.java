package com.quanerex.android.andesui.buttongroup.align;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupAlignFactory {

    /**
     * Returns a callback instead of changing constraints; nothing is applied until the caller
     * invokes it with a ConstraintSet.
     */
    Function1<ConstraintSet, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup, AndesButtonGroupDistribution distribution);
}
