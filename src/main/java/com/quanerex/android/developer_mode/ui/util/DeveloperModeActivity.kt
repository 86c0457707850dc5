/*
 * Base activity for developer-mode screens that registers an action bar with a single back item
 * and then turns on the collaborators shield. The shield step runs through a protected open hook,
 * so subclasses can change or skip it while keeping the action bar setup.
 */
package com.quanerex.android.developer_mode.ui.util

import android.annotation.SuppressLint
import actionbar.ActionItem
import behaviours.BehaviourRegistry
import com.quanerex.android.action.bar.normal.ActionBarBehaviour
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import com.quanerex.android.commons.core.AbstractActivity

abstract class DeveloperModeActivity : AbstractActivity() {

    // Adds an action bar with a back action and enables the collaborators shield.
    @SuppressLint("CheckResult", "RestrictedApi")
    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        // Runs first so that behaviours registered by the superclass are in the registry before
        // the shield lookup below.
        super.configureBehaviours(behaviourCollection)
        val backAction = ActionItem.of("BACK")
        val actionBarBehaviour = ActionBarBehaviour.Builder()
            .withActionItem(backAction)
            .build()
        behaviourCollection.add(actionBarBehaviour)

        // The hook takes a nullable parameter, so when no shield behaviour is found there is
        // simply nothing to enable.
        val collaboratorsShieldBehaviour = behaviourCollection.getBehaviour(
            CollaboratorsShieldBehaviour::class.java
        )

        configureCollaboratorsShield(collaboratorsShieldBehaviour)
    }

    protected open fun configureCollaboratorsShield(collaboratorsShieldBehaviour: CollaboratorsShieldBehaviour?) {
        collaboratorsShieldBehaviour?.setShieldEnabled(true)
    }
}
