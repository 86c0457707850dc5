/*
 * Picks a navigation engine type from the deeplink's webkit-engine query parameter: only the value
 * "2" selects PAGE, and everything else, including a missing parameter, falls back to LANDING.
 */
package app.navigation6

import android.net.Uri
import com.quanerex.android.navigation_manager.core.model.EngineType

class EngineTypeResolver {

    fun fromDeeplink(deeplink: Uri): EngineType {
        val numberParam: String? = deeplink.getQueryParameter(QUERY_PARAM_NAME)

        // A missing parameter becomes an empty string, which matches no constant and so yields
        // LANDING, the same as "1".
        return if (numberParam != null) {
            resolveEngineType(numberParam)
        } else {
            resolveEngineType("")
        }
    }

    private fun resolveEngineType(engineType: String): EngineType {
        return when (engineType) {
            ENGINE_ONE -> landingEngineForOne()
            ENGINE_TWO -> pageEngine()
            else -> landingEngine()
        }
    }

    private fun pageEngine() = EngineType.PAGE

    private fun landingEngineForOne() = EngineType.LANDING

    private fun landingEngine() = EngineType.LANDING

    companion object {
        private const val QUERY_PARAM_NAME = "webkit-engine"
        private const val ENGINE_ONE = "1"
        private const val ENGINE_TWO = "2"
    }
}
