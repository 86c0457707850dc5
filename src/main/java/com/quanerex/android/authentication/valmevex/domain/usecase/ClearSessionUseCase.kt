/*
 * Clears stored device data by delegating to a single-sign-on repository, a fresh one unless
 * another is injected.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import app.auth.device.SingleSignOnRepository

internal class ClearSessionUseCase(private val repository: SingleSignOnRepository = SingleSignOnRepository()) {
    fun clear() = repository.clearDeviceData()
}
