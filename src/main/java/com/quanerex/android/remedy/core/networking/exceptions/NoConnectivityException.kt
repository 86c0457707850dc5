package com.quanerex.android.remedy.core.networking.exceptions

import java.io.IOException

/**
 * A request that failed because the device has no network.
 */
class NoConnectivityException : IOException()
