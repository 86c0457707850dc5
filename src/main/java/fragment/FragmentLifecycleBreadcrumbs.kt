/*
 * Leaves a Bugsnag navigation breadcrumb for six fragment lifecycle callbacks. Each breadcrumb
 * names the fragment's class and the callback that fired. It receives these callbacks once
 * registered with a FragmentManager.
 */
package fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bugsnag.android.BreadcrumbType
import com.bugsnag.android.Bugsnag

class FragmentLifecycleBreadcrumbs : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * For create, start and resume the super call runs first. For pause, stop and destroy the
     * breadcrumb is left before super.
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        super.onFragmentCreated(fm, f, savedInstanceState)
        leaveBreadcrumb(f, "onFragmentCreated()")
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        leaveBreadcrumb(f, "onFragmentDestroyed()")
        super.onFragmentDestroyed(fm, f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        leaveBreadcrumb(f, "onFragmentPaused()")
        super.onFragmentPaused(fm, f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        leaveBreadcrumb(f, "onFragmentResumed()")
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        super.onFragmentStarted(fm, f)
        leaveBreadcrumb(f, "onFragmentStarted()")
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        leaveBreadcrumb(f, "onFragmentStopped()")
        super.onFragmentStopped(fm, f)
    }

    private fun leaveBreadcrumb(f: Fragment, callbackName: String) {
        // canonicalName is null for anonymous and local classes, and in that case the !! throws
        // inside the lifecycle callback.
        val message = f::class.java.canonicalName!!
        val metadata = HashMap<String, Any>()
        // The callback name goes into the metadata under FragmentLifecycleCallback, so the
        // breadcrumb message holds only the class name.
        metadata["FragmentLifecycleCallback"] = callbackName

        Bugsnag.leaveBreadcrumb(message, metadata, BreadcrumbType.NAVIGATION)
    }
}
