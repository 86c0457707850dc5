/*
 * Declares a single-method configure hook that takes a Context, plus a single-method Provider that
 * returns one.
 */
package com.quanerex.android.dynamic.utils

import android.content.Context
import com.google.android.gms.common.annotation.KeepName

@KeepName
fun interface DynamicConfigurable {

    @KeepName
    fun interface Provider {

        fun get(): DynamicConfigurable
    }

    fun configure(context: Context)
}
