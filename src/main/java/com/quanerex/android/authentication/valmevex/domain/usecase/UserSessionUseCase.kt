/*
 * Public holder of a single-sign-on repository, new by default, and its own ValmeVexTracker
 * created with each instance.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import app.auth.device.SingleSignOnRepository
import valmevex.tracking.ValmeVexTracker

class UserSessionUseCase(private val repository: SingleSignOnRepository = SingleSignOnRepository()) {

    private val analytics = ValmeVexTracker()
}
