/*
 * Looks up a fixed set of environment variable names through an EnvironmentProvider. It returns a
 * name and value result, in list order, for each one that is set. The default provider reads the
 * process environment, and another provider can be passed in.
 */
package root.detection

import com.quanerex.android.security.attestation.attestationPlus.model.ValidationCheckResult

class EnvironmentChecker(
    private val environmentProvider: EnvironmentProvider = SystemEnvironment(),
) {

    private val variableNames = arrayOf(
        "TANGBOX",
        "REDIRECT_SRC1",
        "REDIRECT_DST1",
        "FORBID_SRC1",
        "WHITELIST_SRC1",
    )

    fun checkEnvironment(): MutableList<ValidationCheckResult> {
        val results = mutableListOf<ValidationCheckResult>()
        for (property in variableNames) {
            val envValue = environmentProvider.getEnv(property)
            // Unlike BuildPropertyChecker, an empty string counts as present here.
            if (envValue != null) {
                results.add(ValidationCheckResult(property, envValue))
            }
        }
        return results
    }
}
