/*
 * Builds a Bundle callback that reduces a login event to a Boolean and always passes that Boolean
 * to the given onLoginFinish. Only event_type "login_success" counts as success. A missing key or
 * any other value counts as failure and first notifies the optional LoginListener.
 */
package com.quanerex.android.mivitra.page.auth

import android.os.Bundle
import app.callbacks.LoginListener

class WebkitPageLoginSubscriber (
    private val listener: LoginListener? = null
){

    fun createBundleEventSubscriber(onLoginFinish:(Boolean)->Unit):(Bundle)->Unit{

        class BundleEventSubscriber(private val onLoginFinish:(Boolean)->Unit):(Bundle)->Unit{

            override fun invoke(bundle: Bundle) {

                val eventType = bundle.getString("event_type")

                val loginStatus = eventType == "login_success"

                if(!loginStatus){
                    listener?.onLoginFailed()
                }

                onLoginFinish(loginStatus)
            }

        }

        return BundleEventSubscriber(onLoginFinish)
    }
}
