/*
 * Module-install failure that stores a non-null PlayCoreErrorInfo and returns it from getType as
 * non-null.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class InternalErrorException(private val type: PlayCoreErrorInfo, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
