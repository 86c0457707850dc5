package com.quanerex.android.security.attestation.playIntegrity.utils

import app.storage.catalog.DefaultStorageDefinition
import app.storage.catalog.PropertyId
import app.storage.catalog.SecurityType
import app.storage.catalog.StorageEntry
import app.storage.catalog.StorageContainer
import app.storage.catalog.TeamId
import app.storage.catalog.TtlPolicy
import com.quanerex.android.local.storage.catalog.Scope

/**
 * [StorageContainer] implementation that defines the storage used by security_attestation.
 */
class AttestationStorage : StorageContainer {

    /**
     * These strings select the persisted store and entries. Changing one points reads at a
     * different entry, so values already written under the old name are no longer found.
     */
    companion object {
        /** Store identifier for security_attestation storage. */
        val storeName: TeamId = TeamId("security_attestation")

        /** Key for the attestation token. */
        val attestTokenKey: PropertyId<String> = PropertyId("security_attest_token")

        /** Key for the link seed. */
        val linkSeedKey: PropertyId<String> = PropertyId("security_link_seed")

        /** Key for the public key associated with attestation. */
        val publicKeyKey: PropertyId<String> = PropertyId("security_public_key")

        /** Key for the attestation token plus variant. */
        val attestTokenPlusKey: PropertyId<String> = PropertyId("security_attest_token_plus")

        /** Key for the cached device validations (root and environment checks). */
        val validationsKey: PropertyId<String> = PropertyId("security_validations")

        private fun definition(key: PropertyId<String>, description: String) =
            DefaultStorageDefinition(key, storeName, description, 20000, TtlPolicy(), Scope.APP, SecurityType.StrongSecurityType)
    }

    override fun getEntries(): Map<PropertyId<*>, StorageEntry<*>> = mapOf(
        attestTokenKey to definition(attestTokenKey, "Attest token"),
        linkSeedKey to definition(linkSeedKey, "Link seed"),
        publicKeyKey to definition(publicKeyKey, "Attestation public key"),
        attestTokenPlusKey to definition(attestTokenPlusKey, "Attest token plus"),
        validationsKey to definition(validationsKey, "Device validations")
    )

    override fun getDefaultCodec(): TeamId = storeName
}
