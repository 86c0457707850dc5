package com.quanerex.android.andesui.buttongroup.type;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintSet;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupTypeFactory {

    /**
     * Same signature as the align factory; the result does nothing until invoked with a ConstraintSet.
     */
    Function1<ConstraintSet, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup, AndesButtonGroupDistribution distribution);
}
