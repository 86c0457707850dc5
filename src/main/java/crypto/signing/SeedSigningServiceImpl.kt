/*
 * Signs SignableData through HmacSha256Signer with a secret key looked up in KeyRepositoryNative
 * under a seed-specific alias derived from the caller's alias; a missing key raises CryptoError
 * rather than returning a value.
 */
package crypto.signing

import app.common.keystore.SeedSigningService
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.KeyRepositoryNative
import crypto.keys.SignableData
import crypto.signing2.HmacSha256Signer

class SeedSigningServiceImpl(
    private val keyRepositoryNative: KeyRepositoryNative,
    private val signerService: HmacSha256Signer
) : SeedSigningService {

    override fun decryptData(data: SignableData, alias: String): String {
        val resolvedAlias = buildSeedAlias(alias)
        val key = keyRepositoryNative.getSecretKey(resolvedAlias)
            ?: throw CryptoError("CryptoSeedService: Unable to obtain secret key")
        return signerService.sign(data, key)
    }

    /**
     * Substitutes the caller's alias for the %s in ALIAS_PATTERN, so alias "abc" becomes the
     * pattern's fixed prefix followed by "abc", and the same input always yields the same key
     * alias.
     */
    private fun buildSeedAlias(alias: String): String {
        return String.format(ALIAS_PATTERN, alias)
    }

    companion object {
        private const val ALIAS_PATTERN = "meli.key.alias.seed.%s"
    }
}
