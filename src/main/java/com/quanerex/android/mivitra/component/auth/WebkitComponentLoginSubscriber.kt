/*
 * Turns a login event bundle into a single Boolean sent on a channel. Any event_type other than
 * "login_success", including a missing one, counts as failure and first runs the configured
 * loginFailedInterceptor.
 */
package com.quanerex.android.mivitra.component.auth

import android.os.Bundle
import com.quanerex.android.mivitra.component.config.WebkitComponentConfig
import com.quanerex.android.mivitra.utils.coroutines.SingleChannel

class WebkitComponentLoginSubscriber(private val config: WebkitComponentConfig? = null) {
    /**
     * With a null channel, the failure interceptor still runs and only the send is skipped.
     */
    fun createBundleEventSubscriber(channel: SingleChannel<Boolean>?): (Bundle) -> Unit {
        return { bundle ->

            if (bundle.getString("event_type") == "login_success") {
                channel?.sendAndClose(true)
            } else {
                config?.interceptors?.loginFailedInterceptor?.intercept()
                channel?.sendAndClose(false)
            }
        }
    }

    companion object
}
