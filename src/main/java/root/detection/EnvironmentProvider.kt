package root.detection

/**
 * Reads an environment variable; EnvironmentChecker takes one so its source can be replaced.
 */
interface EnvironmentProvider {
    fun getEnv(name: String): String?
}
