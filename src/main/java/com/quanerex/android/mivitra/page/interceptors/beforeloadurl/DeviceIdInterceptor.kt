/*
 * Adds the device id as an x-d2id header when one was given; with a null id the request passes
 * unchanged.
 */
package com.quanerex.android.mivitra.page.interceptors.beforeloadurl

import webview.interceptors.BeforeLoadUrlInterceptor
import app.common.params.WebKitRequest

class DeviceIdInterceptor(private val deviceId: String?) : BeforeLoadUrlInterceptor {

    override suspend fun intercept(request: WebKitRequest): WebKitRequest? {

        var updatedRequest = request
        // An empty id is not null, so it is still sent.
        deviceId?.let { id ->
            updatedRequest = request.copy(headers = request.headers + (DEVICE_ID_KEY to id))
        }

        return updatedRequest
    }

    companion object {
        private const val DEVICE_ID_KEY: String = "x-d2id"
    }
}
