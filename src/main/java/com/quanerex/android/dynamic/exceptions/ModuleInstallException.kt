/*
 * Abstract base that pairs a message with a nullable PlayCoreErrorInfo, and getType is open so
 * subclasses can narrow it.
 */
package com.quanerex.android.dynamic.exceptions

import errorinfo.PlayCoreErrorInfo

abstract class ModuleInstallException(private val type: PlayCoreErrorInfo?, exceptionMessage: String) :
    PlayCoreException(exceptionMessage) {
    open fun getType(): PlayCoreErrorInfo? = this.type
}
