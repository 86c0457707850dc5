package headers

import com.quanerex.android.restclient.extension.orDefault
import com.quanerex.android.restclient.extension.orDefaultValue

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

    fun getAppId(): String = appId.orDefaultValue()

    fun getDeviceId(): String = deviceId.orDefault("guest")

    fun getSessionId(): String = sessionId.orDefaultValue()

    fun getUserId(): String = userId.orDefault("guest")

    fun getRelatedApps(): String = relatedApps.orDefaultValue()

    fun getSiteId(): String = siteId.orDefault("undefined")

    fun getConnectivity(): String = connectivity.orDefault("unknown")

    fun getD2Id(): String = d2Id.orDefaultValue()

    fun getTimezone(): String = timezone.orDefaultValue()

    fun getTheme(): String = theme.orDefaultValue()
}
