/*
 * Holds the link seed in memory and persists it as JSON through SecureStorage.
 */
package attestation

import com.quanerex.android.security.attestation.playIntegrity.model.LinkSeed
import com.quanerex.android.security.attestation.playIntegrity.utils.AttestationStorage

class LinkSeedStorage: SecureStorage() {
    private var linkSeed: LinkSeed? = null

    /**
     * A value loaded from storage is not kept in the field, so each call reads storage again until
     * setLinkSeed runs.
     */
    fun getLinkSeed(): LinkSeed? = linkSeed ?: load(AttestationStorage.linkSeedKey, LinkSeed::class.java)

    fun setLinkSeed(newLinkSeed: LinkSeed) {
        linkSeed = newLinkSeed
        save(AttestationStorage.linkSeedKey, linkSeed)
    }
    fun getCachedLinkSeed(): LinkSeed? = linkSeed
}
