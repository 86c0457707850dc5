/*
 * Sets enter, exit, pop-enter and pop-exit animations on a fragment transaction by style and
 * direction flag. PUSH or PRESENT picks that family; null or any other style falls back to push,
 * and the same transaction is returned.
 */
package app.navigation6

import androidx.fragment.app.FragmentTransaction
import com.quanerex.android.navigation_manager.core.navigation.TransitionTypes
import transitions.TransitionAnimations

class TransitionAnimator {

    private fun pushTransaction(transaction: FragmentTransaction, flagRightToLeft: Boolean): FragmentTransaction {
        // setCustomAnimations takes enter, exit, popEnter and popExit in that order; with the flag
        // false the push pair is mirrored, so the entering fragment gets the push-exit animation
        // and popping the back stack replays push-enter.
        return if (flagRightToLeft) {
            transaction.setCustomAnimations(
                TransitionAnimations.pushEnter, TransitionAnimations.backgroundExit,
                TransitionAnimations.backgroundEnter, TransitionAnimations.pushExit
            )
        } else {
            transaction.setCustomAnimations(
                TransitionAnimations.pushExit,
                TransitionAnimations.backgroundEnter,
                TransitionAnimations.backgroundExit,
                TransitionAnimations.pushEnter
            )
        }
    }

    private fun presentTransaction(transaction: FragmentTransaction, flagRightToLeft: Boolean): FragmentTransaction {
        // This uses the same slot order as push; clearing the flag swaps each present and
        // background animation between its enter and exit slots.
        return if (flagRightToLeft) {
            transaction.setCustomAnimations(
                TransitionAnimations.presentEnter,
                TransitionAnimations.backgroundExit,
                TransitionAnimations.backgroundEnter,
                TransitionAnimations.presentExit
            )
        } else {
            transaction.setCustomAnimations(
                TransitionAnimations.presentExit,
                TransitionAnimations.backgroundEnter,
                TransitionAnimations.backgroundExit,
                TransitionAnimations.presentEnter
            )
        }
    }

    fun applyTransition(transaction: FragmentTransaction, style: String?, flagRightToLeft: Boolean): FragmentTransaction {
        return when (style) {
            TransitionTypes.PUSH.value -> pushTransaction(transaction, flagRightToLeft)
            TransitionTypes.PRESENT.value -> presentTransaction(transaction, flagRightToLeft)
            else -> pushTransaction(transaction, flagRightToLeft)
        }
    }
}
