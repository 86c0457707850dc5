/*
 * Data class, so equality and hashCode compare the type and the message, and getType returns the
 * type as non-null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

data class InstallTypedException(
    private val type: PlayCoreErrorInfo,
    private val exceptionMessage: String
) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
