/*
 * Shows the shield barrier screen by inflating the content layout. While its behaviours are
 * configured, it tells the CollaboratorComponent that no shield is to be shown.
 */
package com.quanerex.android.collaborators.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.CollaboratorComponent
import com.quanerex.android.commons.core.AbstractFragment
import app.scopes.LayoutIds

/**
 * Shield barrier screen.
 */
class ShieldFragment : AbstractFragment() {

    companion object {}

    override fun configureBehaviours(behaviourCollection: BehaviourRegistry) {
        super.configureBehaviours(behaviourCollection)
        // With CollaboratorsShieldBehaviour as the provider, this sets SET_SHOW_SHIELD mode with
        // the flag false, so leaving this screen opens no further shield. If no provider answers,
        // the call is skipped.
        getComponent(CollaboratorComponent::class.java)?.showShield(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutIds.contentLayoutId, container, false)
    }
}
