package app.collaborators

/**
 * A check that runs when a page starts.
 */
interface ValidationStep {
    fun execute()
}
