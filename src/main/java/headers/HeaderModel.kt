/*
 * Holds the nullable values a caller supplies for request headers and returns each as a non-null
 * String, using a fallback when the value is null. Header builders read these getters, so they
 * never handle null themselves.
 */
package headers

import com.quanerex.android.restclient.extension.orDefault

/**
 * Model to encapsulate headers data
 *
 */
class HeaderModel @JvmOverloads constructor(
    private val agent: String?,
    private val appId: String?,
    private val deviceId: String?,
    private val sessionId: String?,
    private val userId: String?,
    private val relatedApps: String?,
    private val siteId: String?,
    private val connectivity: String?,
    private val d2Id: String?,
    private val timezone: String?,
    private val theme: String? = null
) {
    fun getAgent(): String = agent.orDefault("undefined")

    /**
     * Getters that call orDefault with no argument rely on its own fallback, so callers still test
     * session id, timezone and theme for blank or empty before using them.
     */
    fun getAppId(): String = appId.orDefault()

    fun getDeviceId(): String = deviceId.orDefault("guest")

    fun getSessionId(): String = sessionId.orDefault()

    fun getUserId(): String = userId.orDefault("guest")

    fun getRelatedApps(): String = relatedApps.orDefault()

    fun getSiteId(): String = siteId.orDefault("undefined")

    fun getConnectivity(): String = connectivity.orDefault("unknown")

    fun getD2Id(): String = d2Id.orDefault()

    fun getTimezone(): String = timezone.orDefault()

    fun getTheme(): String = theme.orDefault()
}
