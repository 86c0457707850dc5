/*
 * Closes the topmost fragment back-stack entry of the given activity, or finishes the activity
 * when its back stack is empty. Nothing happens if the delegated activity is null.
 */
package app.webkit.factory

import delegates.ErrorMappers
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class FragmentBackNavigator(
    fragmentActivity: FragmentActivity,
) : ActionCallback {

    private val activityProvider = ErrorMappers.of(fragmentActivity)
    private val fragmentActivity by activityProvider

    override fun execute() {
        fragmentActivity?.let { fragmentActivity ->
            val fragmentManager = fragmentActivity.supportFragmentManager
            val backIndex = fragmentManager.backStackEntryCount - 1

            if (backIndex < 0) {
                fragmentActivity.finish()
                return@let
            }

            val backEntry = fragmentManager.getBackStackEntryAt(backIndex)

            // Popping after state is saved throws, so onStateNotSaved clears the saved flag first.
            if (fragmentManager.isStateSaved) {
                fragmentActivity.onStateNotSaved()
            }
            fragmentManager.popBackStackImmediate(backEntry.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
