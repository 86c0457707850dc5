/*
 * Keeps a caller-supplied TrustedDeviceRepository as a private constructor property and declares
 * no members.
 */
package com.quanerex.android.authentication.valmevex.domain.usecase

import app.auth.device.TrustedDeviceRepository

internal class TrustedDeviceUseCase(private val trustedDeviceRepository: TrustedDeviceRepository)
