/*
 * Module-install failure whose getType returns the non-null PlayCoreErrorInfo given at
 * construction.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

class ApiNotAvailableException(private val type: PlayCoreErrorInfo, exceptionMessage: String) :
    ModuleInstallException(type, exceptionMessage) {
    override fun getType(): PlayCoreErrorInfo = this.type
}
