/*
 * Manages an RSA key pair in KeyRepositoryNative under an alias chosen by the caller or held by
 * AliasService, and signs SignableData with its private key through SignatureService. createKey is
 * the only path that can request a new alias, while signing and public-key export fall back to the
 * stored alias and throw or return null without one, so createKey must run first when no alias is
 * stored.
 */
package crypto.signing

import android.content.Context
import android.text.TextUtils
import app.common.keystore.KeyStoreCrypto
import com.quanerex.android.mobile_cryptography.core.domain.error.CryptoError
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.KeyRepositoryNative
import crypto.keys.SignableData

class RsaSigningServiceImpl(
    private val signerService: SignatureService,
    private val keyRepository: KeyRepositoryNative,
    private val aliasService: AliasService
) : KeyStoreCrypto {

    /**
     * An explicit alias wins; otherwise the stored alias is used, and a new one is requested only
     * when the stored value is null or empty, since TextUtils.isEmpty treats both as empty.
     */
    private fun resolveAlias(alias: String?): String? {
        var resolvedAlias = alias
        if (resolvedAlias == null) {
            resolvedAlias = aliasService.getAlias()
            if (TextUtils.isEmpty(resolvedAlias)) {
                resolvedAlias = aliasService.createAlias()
            }
        }
        return resolvedAlias
    }

    /**
     * Returns false when no alias is stored; otherwise returns deleteKey's result for that alias.
     */
    override fun clear(): Boolean {
        val alias = aliasService.getAlias() ?: return false
        val isValid = keyRepository.deleteKey(alias)
        if (isValid) {
            aliasService.hasAlias()
        }
        return isValid
    }

    /**
     * Synchronized on this instance so concurrent signing calls run one at a time; a missing alias
     * or private key raises CryptoError instead of returning a value.
     */
    @Synchronized
    override fun decryptString(data: SignableData, alias: String?): String {
        var alias = alias
        if (alias == null) {
            alias = aliasService.getAlias()
            if (alias == null) {
                throw CryptoError("CryptoRSAServiceImpl: Unable to obtain alias")
            }
        }
        val key = keyRepository.getPrivateKey(alias)
            ?: throw CryptoError("CryptoRSAServiceImpl: Unable to obtain PrivateKey")
        return signerService.sign(data, key)
    }

    override fun toBytes(alias: String?): ByteArray? {
        var alias = alias
        if (alias == null) {
            alias = aliasService.getAlias()
        }
        return if (alias != null) keyRepository.getPublicKeyBytes(alias) else null
    }

    /**
     * A non-null public key for the resolved alias means the pair already exists, so
     * generateRsaKey is skipped and repeated calls keep the same key.
     */
    override fun createKey(context: Context, alias: String?): Boolean {
        val resolvedAlias = resolveAlias(alias)
        return keyRepository.getPublicKeyBytes(resolvedAlias) != null || keyRepository.generateRsaKey(resolvedAlias)
    }
}
