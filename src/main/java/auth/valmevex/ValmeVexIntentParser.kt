/*
 * Reads five string extras from an Intent and builds ValmeVexData only when all five are present.
 */
package auth.valmevex

import android.content.Intent
import com.quanerex.android.authentication.valmevex.domain.model.ValmeVexData

object ValmeVexIntentParser {
    @JvmStatic
    fun fromIntent(intent: Intent): ValmeVexData? = with(intent) {
        val ticket = getStringExtra("ticket")
        val timestamp = getStringExtra("timestamp")
        val userId = getStringExtra("user_id")
        val deviceId = getStringExtra("device_id")
        val appId = getStringExtra("app_id")
        // If any single extra is missing, for example device_id, the result is null rather than
        // partial data.
        if (ticket != null &&
            timestamp != null &&
            userId != null &&
            deviceId != null &&
            appId != null
        ) {
            ValmeVexData(ticket, timestamp, userId, deviceId, appId)
        } else {
            null
        }
    }
}
