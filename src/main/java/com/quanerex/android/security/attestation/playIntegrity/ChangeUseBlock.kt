/*
 * Asks the shared link-seed repository to change use, with no input or result.
 */
package com.quanerex.android.security.attestation.playIntegrity

internal suspend fun changeUseBlock() {
    AttestationServiceImpl.linkSeedRepository.changeUse()
}
