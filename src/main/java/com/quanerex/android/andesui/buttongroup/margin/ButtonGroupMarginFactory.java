package com.quanerex.android.andesui.buttongroup.margin;

import android.content.Context;

import androidx.constraintlayout.widget.c_2;

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public interface ButtonGroupMarginFactory {
    /**
     * Returns a deferred callback; constraints apply only when the caller invokes it.
     */
    Function1<c_2, Unit> createConstraints(Context context, AndesButtonGroup andesButtonGroup, int size);
}
