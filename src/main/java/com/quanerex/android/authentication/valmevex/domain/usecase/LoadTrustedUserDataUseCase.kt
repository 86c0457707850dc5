/*
 * Each call starts a coroutine on the IO dispatcher in a new scope that runs clearDevices on the
 * repository; the caller does not wait for it.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import dispatchers2.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.auth.device.TrustedDeviceRepository

internal class LoadTrustedUserDataUseCase(
    private val trustedDeviceRepository: TrustedDeviceRepository
) {
    operator fun invoke() {
        CoroutineScope(DefaultDispatcherProvider().io).launch {
            trustedDeviceRepository.clearDevices()
        }
    }
}
