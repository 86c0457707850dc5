/*
 * Translates exceptions from Play Core split installs into the app's PlayCoreException types. A
 * SplitInstallException is switched on its errorCode. Most codes become a matching exception
 * carrying a PlayCoreErrorInfo, built by createErrorInfo with a two-digit code string. Network
 * errors, the session limit and unlisted codes produce exceptions without that info. Any other
 * exception is wrapped in PlayCoreInternalError. The mapper holds no state, so one instance can
 * serve any number of calls.
 */
package app.dynamic.modules

import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.quanerex.android.dynamic.core.DynamicActivity
import com.quanerex.android.dynamic.exceptions.AccessDeniedException
import com.quanerex.android.dynamic.exceptions.ActiveSessionLimitExceeded
import com.quanerex.android.dynamic.exceptions.ApiNotAvailableException
import com.quanerex.android.dynamic.exceptions.AppNotOwnedException
import com.quanerex.android.dynamic.exceptions.ExistingSessionException
import com.quanerex.android.dynamic.exceptions.InstallationFailedException
import com.quanerex.android.dynamic.exceptions.InsufficientStorageException
import com.quanerex.android.dynamic.exceptions.InternalErrorException
import com.quanerex.android.dynamic.exceptions.InvalidRequestException
import com.quanerex.android.dynamic.exceptions.ModuleUnavailableException
import com.quanerex.android.dynamic.exceptions.NetworkException
import com.quanerex.android.dynamic.exceptions.PlayCoreException
import com.quanerex.android.dynamic.exceptions.PlayCoreInternalError
import com.quanerex.android.dynamic.exceptions.PlayStoreNotFoundException
import com.quanerex.android.dynamic.exceptions.ServiceDiedException
import com.quanerex.android.dynamic.exceptions.SessionNotFoundException
import com.quanerex.android.dynamic.exceptions.SplitCompatCopyException
import com.quanerex.android.dynamic.exceptions.SplitCompatEmulationException
import com.quanerex.android.dynamic.exceptions.SplitCompatVerificationException
import errorinfo.PlayCoreErrorInfo

class SplitInstallExceptionMapper {

    /**
     * Lives in the companion so error info can be built without a mapper instance.
     */
    companion object {
        /**
         * The domain is "DFE" for every code, and the detail type is always DynamicActivity's
         * class name, whatever class threw. The detail code is the whole stack trace flattened by
         * contentToString, so two frames render as "[frameA, frameB]" and an empty trace renders
         * as "[]".
         */
        fun createErrorInfo(exception: Exception, code: String) = PlayCoreErrorInfo(
            "DFE",
            code,
            detailType = DynamicActivity::class.java.name,
            detailCode = exception.stackTrace.contentToString(),
        )
    }

    /**
     * Only the type decides the outer branch, so subclasses of SplitInstallException also go
     * through the error-code switch. Any other exception becomes a PlayCoreInternalError, with the
     * original exception passed in.
     */
    fun toPlayCoreException(exception: Exception): PlayCoreException = when (exception) {
        is SplitInstallException -> {
            // A fresh instance is built per call with the matching branch's code, so calls never
            // share it.
            // Each code string below belongs to exactly one branch, and in every branch a null
            // message becomes an empty string.
            when (exception.errorCode) {
                // Each branch hands the whole incoming exception to createErrorInfo, so the stack
                // trace it records is the one from the SplitInstallException that was passed in.
                SplitInstallErrorCode.API_NOT_AVAILABLE -> {
                    // Example: API_NOT_AVAILABLE with the message "no api" gives an
                    // ApiNotAvailableException whose info has code "05" and whose message is "no
                    // api".
                    ApiNotAvailableException(
                        createErrorInfo(exception, "05"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.ACCESS_DENIED -> {
                    AccessDeniedException(
                        createErrorInfo(exception, "07"),
                        exception.message ?: ""
                    )
                }
                // Unlike the branches around it, this one passes null where the error info goes,
                // so no code or stack trace is attached.
                SplitInstallErrorCode.NETWORK_ERROR -> NetworkException(
                    null,
                    exception.message ?: ""
                )
                // Built with no arguments, so the message and the stack trace of the incoming
                // exception are both dropped.
                SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> ActiveSessionLimitExceeded()
                SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> {
                    ExistingSessionException(
                        createErrorInfo(exception, "08"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.INSUFFICIENT_STORAGE -> {
                    InsufficientStorageException(
                        createErrorInfo(exception, "10"),
                        exception.message ?: ""
                    )
                }
                // The codes used run from "02" to "15", skipping "06", plus "99" here.
                SplitInstallErrorCode.INTERNAL_ERROR -> {
                    InternalErrorException(
                        createErrorInfo(exception, "99"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.INVALID_REQUEST -> {
                    InvalidRequestException(
                        createErrorInfo(exception, "03"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.MODULE_UNAVAILABLE -> {
                    ModuleUnavailableException(
                        createErrorInfo(exception, "02"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> {
                    PlayStoreNotFoundException(
                        createErrorInfo(exception, "14"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SERVICE_DIED -> {
                    ServiceDiedException(
                        createErrorInfo(exception, "09"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SESSION_NOT_FOUND -> {
                    SessionNotFoundException(
                        createErrorInfo(exception, "04"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> {
                    SplitCompatCopyException(
                        createErrorInfo(exception, "13"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> {
                    SplitCompatEmulationException(
                        createErrorInfo(exception, "12"),
                        exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> {
                    SplitCompatVerificationException(
                        createErrorInfo(exception, "11"),
                        exception.message ?: ""
                    )
                }
                // This is the last listed code. Any errorCode not matched above, including
                // NO_ERROR, falls to else and becomes an InstallationFailedException that carries
                // only the message.
                SplitInstallErrorCode.APP_NOT_OWNED -> {
                    AppNotOwnedException(
                        createErrorInfo(exception, "15"),
                        exception.message ?: ""
                    )
                }
                else -> InstallationFailedException(exception.message ?: "")
            }
        }
        else -> PlayCoreInternalError(exception)
    }
}
