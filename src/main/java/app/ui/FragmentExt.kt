package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.math.absoluteValue

fun FragmentManager.getFragmentAt(index: Int): Fragment? = when {
    // Null when the absolute index exceeds o0(); a failed lookup also yields null.
    o0() >= index.absoluteValue -> this
    else -> null
}?.let {
    // A negative index counts back from the top of the back stack
    h0(n0(if (index < 0) it.o0() + index else index)?.name ?: return null)
}
