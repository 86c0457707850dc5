/*
 * Connects a Flox engine instance to an activity's lifecycle through a FloxBehaviour bound to a
 * container view id. It forwards back presses, pause, reload and state saving or restoring to that
 * FloxBehaviour. The Flox is set by setFlox, by loadFloxFromBundle or by restoreState, which read
 * the id stored under "FLOX_ID" and look it up first in FloxCache and then in the bundle itself.
 * Until a Flox is set, pause, save and restore do nothing. Once a Flox is found, restoreState
 * wires lifecycle observers and restores StatefulView state across the container's view tree, and
 * a first-view flag makes back press and destroy detach the Flox and finish the activity.
 */
package com.quanerex.android.addresses.core.presentation.widgets.behaviours

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import behaviours.ActivityBehaviour
import com.google.android.material.snackbar.Snackbar
import com.quanerex.android.addresses.core.framework.flox.core.detachView
import com.quanerex.android.addresses.core.framework.flox.core.observeLifecycle
import com.quanerex.android.addresses.core.presentation.widgets.AddressesLifecycleObserver
import com.quanerex.android.addresses.core.presentation.widgets.StatefulView
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException
import com.quanerex.android.flox.engine.Flox
import com.quanerex.android.flox.engine.FloxBehaviour
import com.quanerex.android.flox.engine.FloxCache
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import com.quanerex.android.flox.engine.view_builders.ReloadListener
import res.Strings

internal class AddressesFloxBehaviour(
    private val lifecycle: Lifecycle,
    private val floxContainerPlaceholder: Int
) : ActivityBehaviour(), ReloadListener {

    @SuppressLint("RestrictedApi")
    fun attachFragmentToFloxBehaviour(fragment: Fragment) = floxBehaviour.attachFragment(fragment)

    private var flox: Flox? = null
    /**
     * Uses the same container id that getFloxContainer looks up in the Flox's activity.
     */
    private val floxBehaviour = FloxBehaviour(floxContainerPlaceholder)
    /**
     * Restored from "FLOX_CONTAINER_BRICK_KEY" in restoreState and written into flox.currentBrick
     * on every onResume.
     */
    private var containerBrickId = ""
    /**
     * Read from "FLOX_FIRST_ACTIVITY" in restoreState and false when that key is missing; when
     * true, back press and destroy close the whole Flox.
     */
    private var isFirstView = false
    override fun onBackPressed(): Boolean {
        // Runs before delegating, so the finish request happens whatever the wrapped FloxBehaviour
        // returns.
        closeFloxIfFirstView()
        return floxBehaviour.onBackPressed()
    }

    override fun onDestroy() {
        closeFloxIfFirstView()
        super.onDestroy()
    }

    override fun onPause() {
        if (flox == null) return
        floxBehaviour.onPause()
    }

    /**
     * Restores the engine first, then the StatefulView descendants of the container.
     */
    override fun onRestoreInstanceState(outState: Bundle) {
        if (flox == null) return
        floxBehaviour.onRestoreInstanceState(outState)
        restoreViewsState(outState)
    }

    /**
     * Saves the engine state first, then each StatefulView under the container into the same
     * bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (flox == null) return
        floxBehaviour.onSaveInstanceState(outState)
        saveViewsState(outState)
    }

    fun loadFloxFromBundle(savedInstanceState: Bundle) {
        // Looks the id up in FloxCache first. Otherwise it reads a serialized Flox stored under
        // a key equal to that id.
        val newFlox = FloxCache.getFlox(savedInstanceState.getString("FLOX_ID"))
            ?: savedInstanceState.getSerializable(savedInstanceState.getString("FLOX_ID")) as? Flox
        // Unlike restoreState, this only stores the Flox, with no lifecycle wiring, and a failed
        // lookup sets it to null.
        flox = newFlox
    }

    @SuppressLint("Range")
    fun restoreState(savedInstanceState: Bundle) {
        val newFlox = FloxCache.getFlox(savedInstanceState.getString("FLOX_ID"))
            ?: savedInstanceState.getSerializable(savedInstanceState.getString("FLOX_ID")) as? Flox
        setFlox(newFlox)
        // When no Flox is found, the failure is logged and a short snackbar is shown whose
        // dismissal finishes the activity; floxBehaviour is never created in that case.
        val currentFlox = getFlox() ?: run{
            getActivity()?.apply {
                CrashTracker.logException(
                    TrackableException(
                        "Could not load flox on FloxFragment",
                        NullPointerException()
                    )
                )

                Snackbar.make(
                    requireViewById<View>(android.R.id.content),
                    getString(Strings.adl_error_flox),
                    Snackbar.LENGTH_SHORT
                ).addCallback(SnackbarFinishCallback(this)).show()
            }
            return
        }
        // The anonymous owner exposes this behaviour's lifecycle so the Flox follows the host.
        currentFlox.observeLifecycle(object : LifecycleOwner {
            override val lifecycle = this@AddressesFloxBehaviour.lifecycle
        })
        // onCreate and then onActivityCreated receive the same bundle, in that order.
        floxBehaviour.onCreate(savedInstanceState)
        floxBehaviour.onActivityCreated(savedInstanceState)
        // Runs after the FloxBehaviour calls; with no Flox activity or no container view, no
        // observers are attached.
        getFloxContainer()?.attachLifecycleObservers()
        restoreViewsState(savedInstanceState)
        isFirstView = savedInstanceState.getBoolean("FLOX_FIRST_ACTIVITY")
        containerBrickId = savedInstanceState.getString("FLOX_CONTAINER_BRICK_KEY") ?: ""
        // Called directly so currentBrick takes the restored id at once.
        onResume()
    }

    /**
     * This method applies all the lifecycle observers to the container and its children, so they can
     * be notified when the activity was resumed, paused, etc
     * */
    private fun View.attachLifecycleObservers() {
        // The view is registered before its children, and a view that is both an observer and a
        // ViewGroup is still descended into.
        if (this is AddressesLifecycleObserver) {
            observeLifecycle(lifecycle)
        }
        if (this is ViewGroup) {
            for (child in children) {
                child.attachLifecycleObservers()
            }
        }
    }

    /**
     * this method applies an action for all stateful views in the given views and their descendants.
     */
    private fun Sequence<View>?.forEachBehaviourView(function: (StatefulView<*>) -> Unit) {
        // A null sequence, when no container is found, makes both save and restore no-ops.
        if (this == null) return
        for (view in this) {
            // Both checks are independent: for container > StatefulView group > StatefulView
            // child, the group's callback runs, then the child's.
            if (view is StatefulView<*>) {
                function(view)
            }
            if (view is ViewGroup) {
                view.children.forEachBehaviourView(function)
            }
        }
    }

    private fun restoreViewsState(savedState: Bundle) {
        getFloxContainer()?.children.forEachBehaviourView { it.onRestore(savedState) }
    }

    private fun saveViewsState(outState: Bundle) {
        getFloxContainer()?.children.forEachBehaviourView { view -> view.onSave(outState) }
    }

    fun setFlox(flox: Flox?) {
        this.flox = flox
    }

    fun getFlox(): Flox? = flox

    @SuppressLint("RestrictedApi")
    override fun onResume() {
        flox?.currentBrick = containerBrickId
    }

    /**
     * If this is the first activity for this flox, we need to detach the view and finish the activity itself.
     */
    private fun closeFloxIfFirstView() {
        if (!isFirstView) return
        // Detaches the Flox view before finishing the activity.
        flox?.detachView()
        getActivity()?.finish()
    }

    private fun getFloxContainer(): ViewGroup? {
        // Null when there is no Flox, no activity, no view with that id, or a view that is not a
        // ViewGroup.
        return flox
            ?.appCompatActivityDeprecated
            ?.findViewById<View?>(floxContainerPlaceholder)
            ?.let { it as? ViewGroup }
    }

    override fun onReload(reloadedBrick: FloxBrick<*>) = floxBehaviour.onReload(reloadedBrick)

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressesFloxBehaviour> {
            override fun createFromParcel(`in`: Parcel) =
                throw IllegalStateException("createFromParcel: This class is not parcelable")

            override fun newArray(size: Int) =
                throw IllegalStateException("newArray: This class is not parcelable")
        }
    }

    internal class SnackbarFinishCallback(
        private val activity: AppCompatActivity
    ) : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            // Finishes for every dismissal event, including a timeout or a swipe.
            activity.finish()
            super.onDismissed(transientBottomBar, event)
        }
    }
}
