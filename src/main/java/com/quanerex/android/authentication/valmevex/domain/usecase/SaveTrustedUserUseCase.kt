/*
 * Records a user with the current time in milliseconds through refreshDevice, and only does so
 * while the login trusted-device feature flag is enabled.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import com.quanerex.android.authentication.logout.domain.model.FeatureFlagRequestConfig
import com.quanerex.android.authentication.logout.domain.usecase.featureflag.FeatureFlagUseCase
import app.auth.device.TrustedDeviceRepository

class SaveTrustedUserUseCase(
    private val trustedDeviceRepository: TrustedDeviceRepository = TrustedDeviceRepository()
) {
    private val featureFlagUseCase = FeatureFlagUseCase(FeatureFlagRequestConfig.IS_LOGIN_TRUSTED_DEVICE_ENABLED)

    suspend operator fun invoke(userId: String) {
        // Blank ids, including ones made only of whitespace, return before the flag is queried.
        if (userId.isBlank()) return

        if (featureFlagUseCase.isEnabled()) {
            trustedDeviceRepository.refreshDevice(userId, System.currentTimeMillis())
        }
    }
}
