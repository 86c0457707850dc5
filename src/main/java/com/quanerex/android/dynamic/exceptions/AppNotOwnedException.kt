/*
 * Keeps its own non-null copy of the error type, so getType can return it as non-null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class AppNotOwnedException(private val type: PlayCoreErrorInfo, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
