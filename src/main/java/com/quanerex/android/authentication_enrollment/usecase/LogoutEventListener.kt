/*
 * Subscribes itself to the event bus under the logout event name and clears the repository's
 * enrollment data whenever that event arrives.
 */
package com.quanerex.android.authentication_enrollment.usecase

import android.os.Bundle
import com.quanerex.android.authentication_enrollment.data.repository.EnrollmentRepository
import app.events2.EventBus
import app.events2.EventSubscriber

/**
 * Clears stored information when the user logs out.
 */
class LogoutEventListener(
    private var repository: EnrollmentRepository
) : EventSubscriber {
    fun registerLogoutListener() {
        EventBus.register(EVENT_AUTH_LOGOUT, this)
    }

    override fun onEvent(bundle: Bundle) {
        // The bundle's contents are ignored, so any delivered event clears the data.
        repository.clearEnrollmentData()
    }

    companion object {
        private const val EVENT_AUTH_LOGOUT = "auth_logout"
    }
}
