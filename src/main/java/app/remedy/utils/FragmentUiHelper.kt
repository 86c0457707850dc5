package app.remedy.utils

import androidx.fragment.app.Fragment

/**
 * Calls [function] on this fragment's UI thread only if the fragment is attached.
 * Use this instead of checking [Fragment.isAdded] and [Fragment.getActivity] separately.
 */
fun Fragment?.runIfAttached(function: () -> Unit) {
    // A null receiver is allowed and is a no-op, like a detached fragment.
    if (this == null || !isAdded) return
    // Does nothing if activity is null.
    activity?.runOnUiThread { function() }
}
