/*
 * Builds the text maps shown by flow screens and the home and security deep-link Uris, all read
 * from string resources through the given context. getFlowTexts chooses a title and content pair
 * by flow kind and appends both button labels. getEnrollmentTexts chooses between two title and
 * button pairs by client id, and the companion functions parse a resource string into a Uri.
 */
package totp.flow

import android.content.Context
import android.net.Uri
import app.device.StringResources
import com.quanerex.android.security_two_fa.totpinapp.mvvm.viewmodel.FlowEnum

class FlowMessages(private val context: Context) {

    fun getFlowTexts(flow: FlowEnum): LinkedHashMap<String, String> {
        // The checks run top to bottom and the first true one wins, so a flow that passes more
        // than one test gets the earlier texts, and one that passes none gets the default pair.
        val texts = when {
            flow.isFlowLogin() -> linkedMapOf(
                "title" to context.getString(StringResources.login_title),
                "content" to context.getString(StringResources.login_content)
            )

            flow.isSecuritySettings() -> linkedMapOf(
                "title" to context.getString(StringResources.security_settings_title),
                "content" to context.getString(StringResources.security_settings_content)
            )

            flow.isOperation() -> linkedMapOf(
                "title" to context.getString(StringResources.operation_title),
                "content" to context.getString(StringResources.operation_content)
            )

            flow.isAction() -> linkedMapOf(
                "title" to context.getString(StringResources.action_title),
                "content" to context.getString(StringResources.action_content)
            )

            else -> linkedMapOf(
                "title" to context.getString(StringResources.default_title),
                "content" to context.getString(StringResources.default_content)
            )
        }

        // Added after the when so every branch, the default included, ends with the same two
        // button keys after title and content.
        texts["primary_button"] = context.getString(StringResources.primary_button)
        texts["second_button"] = context.getString(StringResources.second_button)
        return texts
    }

    fun getEnrollmentTexts(clientId: String, deviceName: String): LinkedHashMap<String, String> {
        // Only the exact string enrollment_on_scan picks the variant whose title is formatted with
        // deviceName.
        return if (clientId == "enrollment_on_scan") {
            linkedMapOf(
                "title" to context.getString(StringResources.enrollment_on_scan_title, deviceName),
                "primary_button" to context.getString(StringResources.enrollment_on_scan_button)
            )
        } else {
            linkedMapOf(
                "title" to context.getString(StringResources.enrollment_title),
                "primary_button" to context.getString(StringResources.default_button)
            )
        }
    }

    companion object {

        fun getHomeDeepLink(context: Context): Uri =
            Uri.parse(context.getString(StringResources.deep_link_home))

        fun getSecurityDeepLink(context: Context): Uri =
            Uri.parse(context.getString(StringResources.deep_link_security))
    }
}
