package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import kotlin.math.absoluteValue

fun FragmentManager.getFragmentAt(index: Int): Fragment? = when {
    // Null when the index falls outside the back stack; a failed lookup also yields null.
    if (index < 0) backStackEntryCount >= index.absoluteValue else backStackEntryCount > index -> this
    else -> null
}?.let {
    // A negative index counts back from the top of the back stack
    findFragmentByTag(getBackStackEntryAt(if (index < 0) it.backStackEntryCount + index else index).name ?: return null)
}
