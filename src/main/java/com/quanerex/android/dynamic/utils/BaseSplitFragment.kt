/*
 * Base fragment that calls SplitCompat.install with the attaching context in onAttach, so
 * subclasses can load code and resources from installed splits.
 */
package com.quanerex.android.dynamic.utils

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.android.play.core.splitcompat.SplitCompat

abstract class BaseSplitFragment : Fragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SplitCompat.install(context)
    }
}
