/*
 * Callback contract for a transaction's outcome: success carries three nullable strings, and
 * failure carries nothing.
 */
package com.quanerex.android.security.native_reauth.ui.utils

interface ReauthCallback {
    fun onTransactionSuccess(
        grantCode: String?,
        authorizationType: String?,
        authorizationToken: String?
    )

    fun onTransactionFailure()
}
