package com.quanerex.android.andesui.buttongroup.type;

import android.content.Context;

import androidx.constraintlayout.widget.c_2;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;
import com.quanerex.android.andesui.buttongroup.distribution.AndesButtonGroupDistribution;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupTypeFactory {

    /**
     * Same signature as the align factory; the result does nothing until invoked with a c_2.
     */
    Function1<c_2, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup, AndesButtonGroupDistribution distribution);
}
