/*
 * Turns an error's internal code and the flow it came from into the parameters of an error screen:
 * title and content text, button labels, an image from ErrorImages and an action string.
 * getErrorParams picks one of the private builders, each of which reads its strings from the
 * Android context and returns an ordered map. The web-mobile flow has its own short table, and
 * every other flow uses a longer one.
 */
package totp.flow

import android.content.Context
import app.device.ErrorImages
import app.device.StringResources
import com.quanerex.android.security_two_fa.totpinapp.model.Error
import com.quanerex.android.security_two_fa.totpinapp.tracking.ConformityTypeTrack

class ErrorScreenMapper(private val context: Context) {

    /**
     * Each builder makes a fresh LinkedHashMap on every call, so entries keep the listed order,
     * and optional keys such as key_secondary_button_error or content_error appear only in the
     * layouts that list them.
     */
    private fun enrollErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.enroll_error_title),
        "key_primary_button_error" to context.getString(StringResources.enroll_error_primary_button),
        "key_secondary_button_error" to context.getString(StringResources.enroll_error_secondary_button),
        "key_image" to ErrorImages.enroll_error,
        "key_action" to "enroll"
    )

    private fun rescanErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.rescan_error_title),
        "content_error" to context.getString(StringResources.error_content),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_image" to ErrorImages.rescan_error,
        "key_action" to "re_scan"
    )

    private fun homeErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.home_error_title),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_image" to ErrorImages.default_error,
        "key_action" to "go_home"
    )

    private fun retryErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.retry_error_title),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_image" to ErrorImages.rescan_error,
        "key_action" to "re_scan"
    )

    private fun networkErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.network_error_title),
        "content_error" to context.getString(StringResources.error_content),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_image" to ErrorImages.network_error,
        "key_action" to "go_home"
    )

    private fun webMobileErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.network_error_title),
        "content_error" to context.getString(StringResources.error_content),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_image" to ErrorImages.network_error,
        "key_action" to "go_home"
    )

    /**
     * Only this layout adds content_error_extra_data, and it lists key_action before key_image, so
     * code walking the entries in order sees a different sequence here.
     */
    private fun contentExtraErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.extra_data_error_title),
        "content_error" to context.getString(StringResources.extra_data_error_content),
        "content_error_extra_data" to context.getString(StringResources.extra_data_error_extra),
        "key_primary_button_error" to context.getString(StringResources.default_button),
        "key_action" to "go_home",
        "key_image" to ErrorImages.content_extra_error
    )

    private fun validationErrorParams() = linkedMapOf(
        "title_error" to context.getString(StringResources.validation_error_title),
        "key_primary_button_error" to context.getString(StringResources.enrollment_on_scan_button),
        "key_secondary_button_error" to context.getString(StringResources.validation_error_secondary_button),
        "key_image" to ErrorImages.default_error,
        "key_action" to "re_scan"
    )

    /**
     * Map plus a pair returns a new map, and since key_action already exists its value becomes
     * go_home while the key keeps its place, so only the action differs from rescanErrorParams.
     */
    private fun webMobileFallbackParams() =
        rescanErrorParams() + ("key_action" to "go_home")

    fun getErrorParams(error: Error?, errorFlow: String?): Map<String, Any> {
        // Compares against the raw string of ConformityTypeTrack.WEB_MOBILE, so a null errorFlow
        // or any other value takes the second branch.
        return if (errorFlow == ConformityTypeTrack.WEB_MOBILE.value) {
            // In the web-mobile flow every outcome sets key_action to go_home: CE gets the home
            // layout, NED, GID and GINF get the network-style layout, and any other code,
            // including a null error, gets the rescan layout with its action switched.
            when (error?.internalCode) {
                "CE" -> homeErrorParams()
                "NED", "GID", "GINF" -> webMobileErrorParams()
                else -> webMobileFallbackParams()
            }
        } else {
            // Here the same code can lead elsewhere, e.g. CE gives the retry layout with
            // key_action re_scan instead of go_home, while unlisted codes and a null error fall to
            // rescanErrorParams.
            when (error?.internalCode) {
                "NPC" -> retryErrorParams()
                "CE" -> retryErrorParams()
                "NED" -> enrollErrorParams()
                "CNF" -> retryErrorParams()
                "GID" -> networkErrorParams()
                "DCUI" -> contentExtraErrorParams()
                "GINF" -> enrollErrorParams()
                "EVC" -> validationErrorParams()
                else -> rescanErrorParams()
            }
        }
    }

    companion object
}
