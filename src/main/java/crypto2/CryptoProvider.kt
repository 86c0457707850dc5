/*
 * Lazily builds and caches one instance of each of eight crypto use cases, exposed as read-only
 * properties. Each getter checks its private lateinit backing field. On first access it builds the
 * use case with its own freshly made service and stores it, so later reads return that same
 * object. Secret-key use cases sit on CryptoKeyServiceImpl with a cipher and SecretKeyProvider,
 * RSA ones on RsaSigningServiceImpl, and seed signing on SeedSigningServiceImpl. No two getters
 * share a service instance.
 */
package crypto2

import app.crypto.AliasSigner
import app.crypto.SecretKeyEncryptor
import app.crypto.KeyPairCreator
import app.crypto.PublicKeyEncryptor
import app.crypto.PublicKeyRetriever
import app.crypto.SecretKeyCreator
import app.crypto.SecretKeyRetriever
import app.crypto.SecretKeySaver
import app.crypto.Signer
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.KeyRepositoryNative
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.LocalStorageKeyStore
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.SecretKeyProvider
import crypto.cipher.AsymmetricCipher
import crypto.cipher.SymmetricCipher
import crypto.signing.AliasService
import crypto.signing.CryptoKeyServiceImpl
import crypto.signing.RsaSigningServiceImpl
import crypto.signing.SeedSigningServiceImpl
import crypto.signing2.HmacSha256Signer
import crypto.signing2.RsaSha256Signer

internal object CryptoProvider {

    val encodeFromPublicKeyUseCase: PublicKeyEncryptor
        get (){
            // The isInitialized check is needed because reading a lateinit property before it is
            // assigned throws UninitializedPropertyAccessException; every getter below repeats
            // this pattern.
            if (::encodeFromPublicKey.isInitialized.not()) {
                encodeFromPublicKey = PublicKeyEncryptor(CryptoKeyServiceImpl(AsymmetricCipher(), SecretKeyProvider()))
            }
            return encodeFromPublicKey
        }

    /**
     * Backing cache for encodeFromPublicKeyUseCase; only that getter assigns it.
     */
    private lateinit var encodeFromPublicKey: PublicKeyEncryptor

    val encodeWithIvUseCase: SecretKeyEncryptor
        get (){
            if (::encodeWithIv.isInitialized.not()) {
                // This is the only getter that gives CryptoKeyServiceImpl a SymmetricCipher; every
                // other use case built on CryptoKeyServiceImpl passes an AsymmetricCipher.
                encodeWithIv = SecretKeyEncryptor(CryptoKeyServiceImpl(encoder = SymmetricCipher(), SecretKeyProvider()))
            }
            return encodeWithIv
        }

    private lateinit var encodeWithIv: SecretKeyEncryptor

    val generateAsymmetricKeyPairUseCase: KeyPairCreator
        get (){
            if (::generateAsymmetricKeyPair.isInitialized.not()) {
                // Builds its own RsaSigningServiceImpl from an RsaSha256Signer,
                // KeyRepositoryNative and an AliasService over LocalStorageKeyStore;
                // getPublicKeyUseCase and signUseCase each construct the same combination
                // independently.
                generateAsymmetricKeyPair = KeyPairCreator(RsaSigningServiceImpl(RsaSha256Signer(), KeyRepositoryNative(), AliasService(
                    LocalStorageKeyStore())))
            }
            return generateAsymmetricKeyPair
        }

    private lateinit var generateAsymmetricKeyPair: KeyPairCreator

    val generateSymmetricSecretKeyUseCase: SecretKeyCreator
        get (){
            if (::generateSymmetricSecretKey.isInitialized.not()) {
                generateSymmetricSecretKey = SecretKeyCreator(CryptoKeyServiceImpl(AsymmetricCipher(), SecretKeyProvider()))
            }
            return generateSymmetricSecretKey
        }

    private lateinit var generateSymmetricSecretKey: SecretKeyCreator

    val getPublicKeyUseCase: PublicKeyRetriever
        get (){
            if (::getPublicKey.isInitialized.not()) {
                getPublicKey = PublicKeyRetriever(RsaSigningServiceImpl(RsaSha256Signer(), KeyRepositoryNative(), AliasService(
                    LocalStorageKeyStore())))
            }
            return getPublicKey
        }

    private lateinit var getPublicKey: PublicKeyRetriever

    val getSecretKeyUseCase: SecretKeyRetriever
        get (){
            if (::getSecretKey.isInitialized.not()) {
                getSecretKey = SecretKeyRetriever(CryptoKeyServiceImpl(AsymmetricCipher(), SecretKeyProvider()))
            }
            return getSecretKey
        }

    private lateinit var getSecretKey: SecretKeyRetriever

    val saveSecretKeyUseCase: SecretKeySaver
        get (){
            if (::saveSecretKey.isInitialized.not()) {
                saveSecretKey = SecretKeySaver(CryptoKeyServiceImpl(AsymmetricCipher(), SecretKeyProvider()))
            }
            return saveSecretKey
        }

    private lateinit var saveSecretKey: SecretKeySaver

    val signUseCase: Signer
        get (){
            if (::sign.isInitialized.not()) {
                sign = Signer(RsaSigningServiceImpl(RsaSha256Signer(), KeyRepositoryNative(), AliasService(LocalStorageKeyStore())))
            }
            return sign
        }

    private lateinit var sign: Signer

    val signWithSeedUseCase: AliasSigner
        get (){
            if (::signWithSeed.isInitialized.not()) {
                // Unlike the RSA use cases, seed signing pairs KeyRepositoryNative with
                // HmacSha256Signer and uses no AliasService or LocalStorageKeyStore.
                signWithSeed = AliasSigner(SeedSigningServiceImpl(KeyRepositoryNative(), HmacSha256Signer()))
            }
            return signWithSeed
        }

    private lateinit var signWithSeed: AliasSigner
}
