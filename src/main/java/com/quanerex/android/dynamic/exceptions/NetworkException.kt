/*
 * Unlike its siblings, this exception accepts a null error type, and getType returns it unchanged,
 * possibly null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class NetworkException(private val type: PlayCoreErrorInfo?, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo? = this.type
}
