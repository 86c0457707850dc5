/*
 * Passes the type and message up to ModuleInstallException, and getType returns the stored type as
 * non-null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class ExistingSessionException(private val type: PlayCoreErrorInfo, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
