package filters

/**
 * Holds the app's [BehaviourFilter]; with none set, every behaviour is accepted.
 */
object BehaviourFilterHolder {
    var filter: BehaviourFilter? = null
}
