package app.zalrolio.client

import app.blocker.ShieldApi
import com.quanerex.android.user_blocker.dtos.bodies.ShieldBody

/**
 * The user blocker's server calls: the redirect a blocked user is sent to and the shield of a flow.
 */
class ZalroLioClient(private val api: ShieldApi) {

    fun fetchRedirectCall() = api.getRedirect()

    suspend fun fetchRedirect() = api.getRedirectQuick()

    suspend fun fetchShield(flowId: String?) = api.getShield(flowId.orEmpty())

    fun postShieldCall(flowId: String?, shieldBody: ShieldBody) = api.updateShield(flowId.orEmpty(), shieldBody)
}
