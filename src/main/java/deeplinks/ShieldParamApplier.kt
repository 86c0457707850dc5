/*
 * Sets fend on a registry's CollaboratorsShieldBehaviour from the uri's OPV parameter. Nothing
 * happens if the registry is null or lacks that behaviour.
 */
package deeplinks

import android.net.Uri
import behaviours.BehaviourRegistry
import com.quanerex.android.collaborators.behaviours.CollaboratorsShieldBehaviour

class ShieldParamApplier {

    fun applyShield(registry: BehaviourRegistry?, uri: Uri?) {
        registry
            ?.getBehaviour(CollaboratorsShieldBehaviour::class.java)
            ?.apply {
                val shieldMethodologyParam = uri?.getQueryParameter("OPV") ?: "not-defined"

                // Case is ignored, so OPV=FEND enables it. Any other or missing value disables it.
                when (shieldMethodologyParam.lowercase()) {
                    "fend" -> setFendEnabled(true)
                    "native" -> setFendEnabled(false)
                    else -> { setFendEnabled(false) }
                }
            }
    }
}
