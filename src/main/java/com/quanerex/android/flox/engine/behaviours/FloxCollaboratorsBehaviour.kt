/*
 * Turns on the collaborator shield when the activity's resolved container brick has the uiType
 * "collaborator_shield". At onCreate it gets the CollaboratorComponent from an AbstractActivity.
 * It fetches the flox for floxId from the provider, using an empty string when floxId is null. It
 * then resolves the brick by brickId and checks its uiType. Activities that are not
 * AbstractActivity, or that lack the component, are skipped.
 */
package com.quanerex.android.flox.engine.behaviours

import android.os.Bundle

import com.quanerex.android.collaborators.CollaboratorComponent
import com.quanerex.android.commons.core.AbstractActivity
import com.quanerex.android.flox.engine.FloxBrickFinder
import com.quanerex.android.flox.engine.flox_models.FloxBrick
import behaviours.ActivityBehaviour
import flox.support.DefaultFloxProvider
import flox.support.FloxProvider

class FloxCollaboratorsBehaviour(
    private val floxRenderizable: BrickSource,
    private val containerService: FloxBrickFinder = FloxBrickFinder(),
    private val tempFloxInstanceProvider: FloxProvider
) : ActivityBehaviour() {

    /**
     * Same as the primary constructor, with a DefaultFloxProvider.
     */
    constructor(
        floxRenderizable: BrickSource,
        containerService: FloxBrickFinder = FloxBrickFinder()
    ) : this(floxRenderizable, containerService, DefaultFloxProvider())

    companion object {
        private const val COLLABORATOR_SHIELD = "collaborator_shield"
    }

    /**
     * A null brick or any other uiType leaves the component untouched; this code only ever enables
     * the shield.
     */
    private fun applyCollaboratorShield(brick: FloxBrick<*>?, component: CollaboratorComponent) {
        brick?.let {
            if (COLLABORATOR_SHIELD == it.uiType) {
                component.setShieldEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (activity as? AbstractActivity)?.getComponent(CollaboratorComponent::class.java)?.apply {
            val flox = tempFloxInstanceProvider
                .getFlox(floxRenderizable.floxId.orEmpty(), activity!!)
            applyCollaboratorShield(containerService.getResolvedBrick(flox, floxRenderizable.brickId), this)
        }
    }
}
