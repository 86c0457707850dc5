/*
 * Assembles a logout request body from values set through chained setters, then checks them in
 * build(). build() needs a non-empty access token, a type and a mode. An INTERCEPTED type also
 * needs the intercepted HTTP request, whose URL without query parameters becomes the context
 * location; any other type needs an origin instead. A missing value throws the result of
 * createTrackable with a message naming it.
 */
package logout

import auth.http.stripQueryParams
import com.quanerex.android.authentication.logout.domain.model.Device
import com.quanerex.android.authentication.logout.domain.model.LogoutMode
import com.quanerex.android.authentication.logout.domain.model.LogoutRequestBody
import com.quanerex.android.authentication.logout.domain.model.LogoutRequestData
import com.quanerex.android.authentication.logout.domain.model.LogoutRequestDataContext
import com.quanerex.android.authentication.logout.domain.model.LogoutType
import com.quanerex.android.commons.crashtracking.TrackableException
import okhttp3.Request
import tracking4.createTrackable

internal class LogoutRequestBuilder {

    private var accessToken: String? = null
    private var type: LogoutType? = null
    private var mode: LogoutMode? = null
    private var origin: String? = null
    private var request: Request? = null
    private var ftId: String? = null
    private var deviceId: String? = null

    /**
     * A device is attached when either id is non-empty. For example, ftId "a" with no deviceId
     * gives Device("a", null). When both are empty or unset, the body has no device.
     */
    private fun buildDevice(): Device? = if (ftId.isNullOrEmpty() && deviceId.isNullOrEmpty()) null else Device(ftId, deviceId)

    private fun buildRequestData(): LogoutRequestData {
        val localType = type ?: throw createTrackable("LogoutRequestBuilder: Type could not be null.")
        val localMode = mode ?: throw createTrackable("LogoutRequestBuilder: Mode could not be null.")
        // The type picks the context: INTERCEPTED uses the request's location and ignores origin,
        // while every other type uses origin and ignores request.
        return if (localType == LogoutType.INTERCEPTED) {
            val localRequest = request ?: throw createTrackable("LogoutRequestBuilder: Request could not be null.")
            val context = buildContext(localRequest)
            LogoutRequestData(localType.description, localMode.description, context)
        } else {
            val localOrigin = origin ?: throw createTrackable("LogoutRequestBuilder: Origin could not be null.")
            val context = LogoutRequestDataContext(origin = localOrigin)
            LogoutRequestData(localType.description, localMode.description, context)
        }
    }

    private fun buildContext(localRequest: Request): LogoutRequestDataContext {
        val url = localRequest.stripQueryParams()
        return LogoutRequestDataContext(location = url)
    }

    fun build(): LogoutRequestBody {
        // An empty token counts as missing, the same as null.
        val localAccessToken = accessToken.takeUnless { it.isNullOrEmpty() }
                ?: throw createTrackable("LogoutRequestBuilder: Access Token could not be null or empty.")
        // The token is checked before type and mode, so when several values are missing, the token
        // error is the one thrown.
        val logoutRequestData = buildRequestData()
        val device = buildDevice()
        return LogoutRequestBody(localAccessToken, logoutRequestData, device)
    }

    /**
     * The setter accepts null, so a null token passes here and fails only at build().
     */
    fun setAccessToken(accessToken: String?): LogoutRequestBuilder {
        this.accessToken = accessToken
        return this
    }

    fun setDeviceId(deviceId: String) = apply {
        this.deviceId = deviceId
    }

    fun setFtId(ftId: String) = apply {
        this.ftId = ftId
    }

    fun setMode(mode: LogoutMode): LogoutRequestBuilder {
        this.mode = mode
        return this
    }

    fun setOrigin(origin: String): LogoutRequestBuilder {
        this.origin = origin
        return this
    }

    fun setRequest(request: Request?): LogoutRequestBuilder {
        this.request = request
        return this
    }

    fun setType(type: LogoutType): LogoutRequestBuilder {
        this.type = type
        return this
    }

    companion object
}
