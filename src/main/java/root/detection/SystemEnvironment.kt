/*
 * Reads variables from System.getenv, which returns null for unset names.
 */
package root.detection

class SystemEnvironment : EnvironmentProvider {
    override fun getEnv(name: String): String? {
        return System.getenv(name)
    }
}
