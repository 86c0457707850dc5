/*
 * Turns a login result Bundle into a callback reply and a step move. A login_success event reports
 * "Success" and calls onPrevious. Any other or missing event reports a login_canceled error map
 * and calls onNext.
 */
package com.quanerex.android.mivitra.landing

import android.os.Bundle
import android.text.TextUtils
import app.webview2.ResultCallback
import common.contract.StepListener

class LoginResultHandler(private val listener: StepListener) : (Bundle) -> Unit {
    private var loginCallback: ResultCallback? = null

    override fun invoke(result: Bundle) {
        handleResultBundle(result)
    }

    fun handleResultBundle(bundle: Bundle) {
        // A missing key or a non-String value yields null here, which leads to the cancel branch.
        val eventType = bundle[EVENT_TYPE] as? String
        if (!TextUtils.isEmpty(eventType) && eventType == LOGIN_SUCCESS) {
            loginCallback?.onResult("Success", null)
            listener.onPrevious()
        } else {
            val errorData = HashMap<String, String>().apply {
                this["cause"] = "login_canceled"
            }
            loginCallback?.onResult(null, errorData)
            listener.onNext()
            // Only the cancel path clears the callback, so after a success the same callback is
            // called again on the next result.
            loginCallback = null
        }
    }

    fun setLoginCallback(callback: ResultCallback?) {
        this.loginCallback = callback
    }

    companion object {
        private const val EVENT_TYPE = "event_type"
        private const val LOGIN_SUCCESS = "login_success"
    }
}
