/*
 * Each call launches a coroutine on the IO dispatcher in a new scope and returns at once; that
 * coroutine hands userId to registerDevice.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import dispatchers2.DefaultDispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.auth.device.TrustedDeviceRepository

class RemoveUserFromTrustedListUseCase(
    private val trustedDeviceRepository: TrustedDeviceRepository
) {
    private val coroutineContextProvider = DefaultDispatcherProvider()

    operator fun invoke(userId: String) {
        CoroutineScope(coroutineContextProvider.io).launch {
            // An empty id still launches the coroutine but calls nothing.
            userId.takeIf { it.isNotEmpty() }
                ?.let { trustedDeviceRepository.registerDevice(it) }
        }
    }
}
