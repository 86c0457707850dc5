/*
 * Builds a SecurityStatus snapshot from a SecurityManager and a LockTimer, using small private
 * getters with one per field. createUiState is the only entry point, and it performs each read
 * once, in the order the arguments are written.
 */
package com.quanerex.android.security.native_reauth.ui.utils

import com.quanerex.android.security.security_preferences.LockTimer
import com.quanerex.android.security.security_preferences.SecurityManager
import app.security2.SecurityStatus

object ScreenLockStateMapper {

    fun createUiState(
        screenLockManager: SecurityManager,
        screenLockGranularityManager: LockTimer
    ): SecurityStatus {
        // deviceSecurity reads isValidationRequired, flowLock calls migrateFlowEnrollment(), and
        // lastScreenlockElapsedMilliseconds takes millisSincePaused(), so check each getter body
        // before changing a mapping.
        return SecurityStatus(
            deviceSecurity = isBiometricEnabled(screenLockManager),
            appLock = isLockEnabled(screenLockManager),
            appLockGranularity = getTimeoutSeconds(screenLockGranularityManager),
            flowLock = isPinEnabled(screenLockManager),
            flowLockGranularity = getIntervalSeconds(screenLockGranularityManager),
            lastScreenlockElapsedMilliseconds = getGranularity(screenLockGranularityManager),
            osStatus = getLockType(screenLockManager),
            screenlockMethodUsed = getLockMethod(screenLockManager),
            fallbackDisabled = isLockSuspended(screenLockManager)
        )
    }

    private fun isLockEnabled(securityManager: SecurityManager): Boolean {
        return securityManager.isEnrolledInApp
    }

    private fun getTimeoutSeconds(lockTimer: LockTimer): Int {
        // Whole seconds, truncated: a 90500 ms window maps to 90.
        return (lockTimer.lockWindowMillis / 1000).toInt()
    }

    private fun getGranularity(lockTimer: LockTimer): Long {
        return lockTimer.millisSincePaused()
    }

    private fun getLockMethod(securityManager: SecurityManager): String {
        // A null validation method is reported as the string "none", and getLockType does the same
        // for getCurrentMethod().
        return securityManager.validationMethod ?: "none"
    }

    private fun isBiometricEnabled(securityManager: SecurityManager): Boolean {
        return securityManager.isValidationRequired
    }

    private fun isPinEnabled(securityManager: SecurityManager): Boolean {
        return securityManager.migrateFlowEnrollment()
    }

    private fun getIntervalSeconds(lockTimer: LockTimer): Long {
        // Also truncates to whole seconds, but stays a Long, unlike the Int timeout above.
        return lockTimer.flowLockTimeMillis / 1000
    }

    private fun getLockType(securityManager: SecurityManager): String {
        return securityManager.getCurrentMethod() ?: "none"
    }

    private fun isLockSuspended(securityManager: SecurityManager): Boolean {
        return securityManager.isAppLockPppDisabled
    }
}
