/*
 * Builds the fixed set of activity behaviours for a Flox screen, each paired with a class that
 * serves as its key. The given FloxBehaviour is an entry in the list and is also passed to the
 * header, lifecycle, tracking, permissions and collaborators behaviours, so all of them act on
 * that same instance. The header and collaborators behaviours also receive the brick finder, and
 * the tracking behaviour receives the registry. Navigation gets a default instance that does not
 * depend on the inputs.
 */
package flox.support

import behaviours.ActivityBehaviour
import behaviours.BehaviourRegistry
import com.quanerex.android.commons.navigation.NavigationBehaviour
import com.quanerex.android.flox.engine.FloxBehaviour
import com.quanerex.android.flox.engine.FloxBrickFinder
import com.quanerex.android.flox.engine.behaviours.FloxCollaboratorsBehaviour
import com.quanerex.android.flox.engine.behaviours.FloxHeaderBehaviour
import com.quanerex.android.flox.engine.behaviours.FloxLifecycleBehaviour
import com.quanerex.android.flox.engine.behaviours.FloxPermissionsBehaviour
import com.quanerex.android.flox.engine.behaviours.FloxTrackingBehaviour

object BehaviourFactory {
    /**
     * Returns a new list on each call with seven pairs in this fixed order, so a caller can look
     * up a behaviour by type.
     */
    fun createBehaviours(floxBehaviour: FloxBehaviour,
                         containerService: FloxBrickFinder,
                         behaviourCollection: BehaviourRegistry): List<Pair<Class<out ActivityBehaviour>, ActivityBehaviour>> {
        return listOf(
            (FloxBehaviour::class.java to floxBehaviour),
            (FloxHeaderBehaviour::class.java to FloxHeaderBehaviour(
                floxBehaviour,
                containerService
            )),
            (FloxLifecycleBehaviour::class.java to FloxLifecycleBehaviour(floxBehaviour)),
            (FloxTrackingBehaviour::class.java to FloxTrackingBehaviour(behaviourCollection,floxBehaviour)),
            (FloxPermissionsBehaviour::class.java to FloxPermissionsBehaviour(floxBehaviour)),
            (FloxCollaboratorsBehaviour::class.java to FloxCollaboratorsBehaviour(
                floxBehaviour,
                containerService
            )),
            (NavigationBehaviour::class.java to NavigationBehaviour.createDefault())
        )
    }
}
