/*
 * Wraps the attest token store and the link seed store behind one class. Reads choose between each
 * store's cached getter and its plain getter using a flag that defaults to false. Saves and
 * clearing pass straight through to the matching store.
 */
package com.quanerex.android.security.attestation.playIntegrity.repository

import attestation.AttestTokenStorage
import attestation.LinkSeedStorage
import com.quanerex.android.security.attestation.playIntegrity.model.AttestToken
import com.quanerex.android.security.attestation.playIntegrity.model.LinkSeed

internal class PlayIntegrityLocalRepository(
    private val tokenLocalDataSource: AttestTokenStorage,
    private val linkSeedLocalDataSource: LinkSeedStorage
) {

    @Throws(Exception::class)
    fun getAttestToken(cached: Boolean = false): AttestToken? {
        // The default false calls the plain getter and true calls the cached one, and any
        // exception from either store propagates to the caller.
        return if (cached) tokenLocalDataSource.getCachedAttestToken() else tokenLocalDataSource.getAttestToken()
    }

    @Throws(Exception::class)
    fun getLinkSeed(cached: Boolean = false):LinkSeed? {
        return if (cached) linkSeedLocalDataSource.getCachedLinkSeed() else linkSeedLocalDataSource.getLinkSeed()
    }

    fun saveAttestToken(attestToken: AttestToken) =
        tokenLocalDataSource.setAttestToken(attestToken)

    fun saveLinkSeed(linkSeed: LinkSeed) =
        linkSeedLocalDataSource.setLinkSeed(linkSeed)

    /**
     * Only the token store can be cleared here, because no invalidate path for link seeds goes
     * through this class.
     */
    fun clearToken() = tokenLocalDataSource.invalidate()
}
