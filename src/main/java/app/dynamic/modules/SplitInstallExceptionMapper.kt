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
import playcore.PlayCoreErrorInfo

/**
 * Maps split-install failures to PlayCoreException subtypes and attaches a two-digit error code
 * where a branch assigns one.
 */
class SplitInstallExceptionMapper {

    companion object {
        /**
         * Every mapped error shares pagePath "DFE" and DynamicActivity as its source name; only
         * the code differs per branch.
         */
        fun createErrorInfo(exception: Exception) = PlayCoreErrorInfo(
            pagePath = "DFE",
            stackTraceElement = DynamicActivity::class.java.name,
            rawMessage = exception.stackTrace.toString(),
        )
    }

    /**
     * Any exception that is not a SplitInstallException is wrapped whole in PlayCoreInternalError,
     * with no error info or code.
     */
    fun toPlayCoreException(exception: Exception): PlayCoreException = when (exception) {
        is SplitInstallException -> {
            // A fresh instance is built per call and changed by setErrorCode in the matching
            // branch, so calls never share it.
            val errorInfo = createErrorInfo(exception)
            // Each code string below belongs to exactly one branch, and in every branch a null
            // message becomes an empty string.
            when (exception.errorCode) {
                SplitInstallErrorCode.API_NOT_AVAILABLE -> {
                    errorInfo.setErrorCode("05")
                    ApiNotAvailableException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.ACCESS_DENIED -> {
                    errorInfo.setErrorCode("07")
                    AccessDeniedException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                // Network errors carry no error info and no code, unlike most branches.
                SplitInstallErrorCode.NETWORK_ERROR -> NetworkException(
                    errorInfo = null,
                    message = exception.message ?: ""
                )
                // This branch keeps neither error info nor the original message.
                SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED -> ActiveSessionLimitExceeded()
                SplitInstallErrorCode.INCOMPATIBLE_WITH_EXISTING_SESSION -> {
                    errorInfo.setErrorCode("08")
                    ExistingSessionException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.INSUFFICIENT_STORAGE -> {
                    errorInfo.setErrorCode("10")
                    InsufficientStorageException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.INTERNAL_ERROR -> {
                    errorInfo.setErrorCode("99")
                    InternalErrorException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.INVALID_REQUEST -> {
                    errorInfo.setErrorCode("03")
                    InvalidRequestException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.MODULE_UNAVAILABLE -> {
                    errorInfo.setErrorCode("02")
                    ModuleUnavailableException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.PLAY_STORE_NOT_FOUND -> {
                    errorInfo.setErrorCode("14")
                    PlayStoreNotFoundException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SERVICE_DIED -> {
                    errorInfo.setErrorCode("09")
                    ServiceDiedException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SESSION_NOT_FOUND -> {
                    errorInfo.setErrorCode("04")
                    SessionNotFoundException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_COPY_ERROR -> {
                    errorInfo.setErrorCode("13")
                    SplitCompatCopyException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_EMULATION_ERROR -> {
                    errorInfo.setErrorCode("12")
                    SplitCompatEmulationException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.SPLITCOMPAT_VERIFICATION_ERROR -> {
                    errorInfo.setErrorCode("11")
                    SplitCompatVerificationException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                SplitInstallErrorCode.APP_NOT_OWNED -> {
                    errorInfo.setErrorCode("15")
                    AppNotOwnedException(
                        errorInfo,
                        message = exception.message ?: ""
                    )
                }
                else -> InstallationFailedException(exception.message ?: "")
            }
        }
        else -> PlayCoreInternalError(exception)
    }
}
