package filters

import behaviours.ActivityBehaviour

/**
 * Decides whether a behaviour may be added to a screen's behaviour list.
 */
fun interface BehaviourFilter {
    fun shouldReject(behaviour: ActivityBehaviour): Boolean
}
