package com.quanerex.android.user_blocker.networking.exceptions

/**
 * The user blocker's name for the request that failed because the device has no network: the same
 * exception as the remedy's, so [app.extensions.errorType] tells it apart wherever it is thrown.
 */
typealias NoConnectivityException = com.quanerex.android.remedy.core.networking.exceptions.NoConnectivityException
