/*
 * Provides the base activity for flox flows: during behaviour configuration it builds a
 * FloxBehaviour over fixed container and sticky-bottom placeholders and swaps the behaviours
 * BehaviourFactory derives from it into the registry. onCreate then runs the subclass's setupFlox
 * hook, sets the overlay placeholder and passes the saved state to that behaviour. Back presses
 * first run a FloxTransitionHelper transition for the behaviour's current mode. floxBehaviour must
 * be assigned by configureBehaviours before onCreate or a back press reads it.
 */
package com.quanerex.android.flox.engine

import android.annotation.SuppressLint
import android.os.Bundle
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.CollaboratorComponent
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.commons.crashtracking.CrashTrackBehaviour
import com.quanerex.android.flox.engine.behaviours.FloxEventListener
import com.quanerex.android.flox.engine.tracking.ActivityCrashContext
import snackbar.ConformitySnackbar
import flox.support.BehaviourFactory
import flox.support.FloxTransitionHelper
import flox.support.LocalStorageHelper

/**
 * All flox flows run over this base activity.
 *
 */
public abstract class BaseFloxActivity : AbstractActivity() {

    /**
     * Assigned only in configureBehaviours; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var floxBehaviour: FloxBehaviour

    private var behaviourHandler: FloxEventListener? = null
    private var notificationHandler: NotificationHandler? = null

    var snackbar: ConformitySnackbar? = null

    private var floxBehaviourRegistry: FloxBrickFinder = FloxBrickFinder()
    private val backPressHandler = FloxTransitionHelper()

    @SuppressLint("CheckResult")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        floxBehaviour = FloxBehaviour(FloxConstants.floxContainerPlaceholder, FloxConstants.floxStickyBottomViewPlaceholder)
        floxBehaviour.setLocalStorageHelper(LocalStorageHelper())
        // Replace any registered behaviour of the same type with the flox one
        BehaviourFactory.createBehaviours(floxBehaviour, floxBehaviourRegistry, behaviourCollection)
            .forEach { (type, behaviour) ->
                behaviourCollection.getBehaviour(type)?.let { behaviourCollection.remove(it) }
                // Removing first leaves one behaviour of each returned type, the flox one.
                behaviourCollection.add(behaviour)
            }

        // Only acts if a crash-tracking behaviour is already registered.
        behaviourCollection.getBehaviour(CrashTrackBehaviour::class.java)?.setCrashInfoProvider(ActivityCrashContext(this))

        getComponent(CollaboratorComponent::class.java)?.setEnabled(false)
    }

    override fun onBackPressed() {
        // Once destroyed, both the transition and default back handling are skipped.
        if (!this.isDestroyed) {
            backPressHandler.runTransition(floxBehaviour.getMode(), this)
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass hook runs before floxBehaviour receives the overlay placeholder and saved
        // state.
        setupFlox()
        floxBehaviour.setFloxOverlayPlaceholder(FloxConstants.floxOverlayPlaceholder)
        floxBehaviour.onActivityCreated(savedInstanceState)
    }

    override fun onDestroy() {
        behaviourHandler = null
        notificationHandler = null
        super.onDestroy()
    }

    /**
     * Null whenever floxBehaviour holds no id.
     */
    public fun getFloxId(): String? {
        return floxBehaviour.floxId
    }

    protected abstract fun setupFlox()
}
