package com.quanerex.android.andesui.buttongroup.distribution;

import android.content.Context;

import androidx.constraintlayout.widget.c_2;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupDistributionFactory {
    /**
     * Builds a callback only; constraints apply when the returned function is invoked.
     */
    Function1<c_2, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup);
}
