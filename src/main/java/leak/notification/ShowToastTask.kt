/*
 * A Runnable that shows its message as a toast on the resumed activity, and does nothing when no
 * activity is resumed.
 */
package leak.notification

import leakcanary.internal.InternalLeakCanary

internal class ShowToastTask(private val message: String) : Runnable {
    override fun run() {
        val currentActivity = InternalLeakCanary.resumedActivity
        if (currentActivity != null) {
            Toaster.makeToast(currentActivity, message).show()
        }
    }
}
