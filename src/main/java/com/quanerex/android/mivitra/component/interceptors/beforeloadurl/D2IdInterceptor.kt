/*
 * Adds the constructor's d2Id as an x-d2id header on a copy of the request. A null d2Id returns
 * the request unchanged.
 */
package com.quanerex.android.mivitra.component.interceptors.beforeloadurl

import app.common.params.WebKitRequest
import webview.interceptors.BeforeLoadUrlInterceptor

internal class D2IdInterceptor(private val d2Id: String?) : BeforeLoadUrlInterceptor {
    override suspend fun intercept(request: WebKitRequest) = d2Id?.let {
        request.copy(
            headers = request.headers + ("x-d2id" to it),
        )
    } ?: request
}
