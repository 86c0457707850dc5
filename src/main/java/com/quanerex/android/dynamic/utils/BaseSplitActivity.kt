/*
 * Base activity that calls SplitCompat.install right after attaching its base context, so
 * subclasses can reach code and resources from installed splits.
 */
package com.quanerex.android.dynamic.utils

import android.content.Context
import com.quanerex.android.commons.core.AbstractActivity
import com.google.android.play.core.splitcompat.SplitCompat

abstract class BaseSplitActivity : AbstractActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        SplitCompat.install(this)
    }
}
