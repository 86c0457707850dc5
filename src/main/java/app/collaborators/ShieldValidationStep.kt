/*
 * Sets the registry's shield behaviour to fend validation mode when the collaborator validation
 * mode query parameter is exactly "fend", and turns that mode off for any other value.
 */
package app.collaborators

import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour
import behaviours.BehaviourRegistry
import uri.params.UrlQueryParams

class ShieldValidationStep(
    private val queryParams: UrlQueryParams,
    private val behaviourHolder: BehaviourRegistry?
) : ValidationStep {
    
    override fun execute() {
        // Does nothing if the registry is null or holds no shield behaviour; when the parameter is
        // missing, the mode is set to false.
        behaviourHolder?.getBehaviour<CollaboratorsShieldBehaviour>(CollaboratorsShieldBehaviour::class.java)?.also { behaviour ->
            behaviour.setFendValidationMode(queryParams.getQueryParameter(COLLABORATOR_VALIDATION_MODE)?.isFendMode() ?: false)
        }
    }
    
    private fun String.isFendMode() = this == COLLABORATOR_VALIDATION_MODE_FEND
    
    companion object {
        private const val COLLABORATOR_VALIDATION_MODE = "collaborator_validation_mode"
        private const val COLLABORATOR_VALIDATION_MODE_FEND = "fend"
    }
}
