/*
 * Keeps its own copy of the non-null error type, and the getType override returns it as non-null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class InvalidRequestException(private val type: PlayCoreErrorInfo, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
