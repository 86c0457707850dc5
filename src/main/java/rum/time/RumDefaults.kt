/*
 * Groups the values that describe a RUM session and view, from application and session ids to view
 * identity, session state, start reason, service and version.
 */
package rum.time

import com.datadog.android.rum.internal.domain.scope.RumSessionScope
import com.datadog.android.rum.internal.domain.scope.RumViewScope
import java.util.UUID

data class RumDefaults(
    val applicationId: String,
    val sessionId: String,
    val sampled: Boolean,
    val viewId: String,
    val viewKey: String,
    val viewName: String,
    val viewUrl: String,
    val sessionState: RumSessionScope.State,
    val startReason: RumSessionScope.StartReason,
    val viewType: RumViewScope.RumViewType,
    val serviceName: String,
    val versionName: String
) {
    companion object {
        /**
         * Built once from a UUID with both halves zero and returned by every getZeroUuid call.
         */
        private val zeroUuid = UUID(0, 0).toString()

        /**
         * Get all-zeros UUID as a string.
         */
        @Suppress("KDocMissingDocumentation")
        fun getZeroUuid(): String {
            return zeroUuid
        }
    }
}
