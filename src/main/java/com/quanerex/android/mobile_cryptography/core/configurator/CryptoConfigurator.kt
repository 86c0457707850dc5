/*
 * Builds and holds two crypto services, a signing service wired with KeyRepositoryNative and a
 * cipher key service wired with SecretKeyProvider, creating each on first request. configure()
 * subscribes this object to the logout event on EventBus, and each delivered event clears the keys
 * of both services.
 */
package com.quanerex.android.mobile_cryptography.core.configurator

import android.content.Context
import android.os.Bundle
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.KeyRepositoryNative
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.LocalStorageKeyStore
import com.quanerex.android.mobile_cryptography.core.infrastructure.repository.SecretKeyProvider
import app.events2.EventBus
import app.events2.EventSubscriber
import app.common.keystore.CipherKeyManager
import app.common.keystore.KeyStoreCrypto
import crypto.cipher.AsymmetricCipher
import crypto.signing2.RsaSha256Signer
import crypto.signing.AliasService
import crypto.signing.CryptoKeyServiceImpl
import crypto.signing.RsaSigningServiceImpl

class CryptoConfigurator : Configurable, EventSubscriber {
    private var cryptoManager: KeyStoreCrypto? = null
    private var keyManager: CipherKeyManager? = null

    /**
     * Built on the first call and cached in cryptoManager, so later calls return the same
     * instance.
     */
    fun getCryptoManager(): KeyStoreCrypto {
        if (cryptoManager == null) {
            cryptoManager = RsaSigningServiceImpl(
                signerService = RsaSha256Signer(),
                keyRepository = KeyRepositoryNative(),
                aliasService = AliasService(
                    aliasRepository = LocalStorageKeyStore()
                )
            )
        }
        return cryptoManager!!
    }

    fun getKeyManager(): CipherKeyManager {
        if (keyManager == null) {
            keyManager = CryptoKeyServiceImpl(
                encoder = AsymmetricCipher(),
                keyRepository = SecretKeyProvider()
            )
        }
        return keyManager!!
    }

    /**
     * Goes through the getters rather than the fields, so a service not yet built is created just
     * to be cleared.
     */
    fun clearKeys() {
        getCryptoManager().clear()
        getKeyManager().clear()
    }

    override fun configure(context: Context) {
        EventBus.register(EVENT_AUTH_LOGOUT, this)
    }

    /**
     * The bundle is ignored; any event delivered here clears keys, and only EVENT_AUTH_LOGOUT is
     * registered by configure().
     */
    override fun onEvent(bundle: Bundle) = clearKeys()

    companion object {
        private const val EVENT_AUTH_LOGOUT = "auth_logout"
    }
}
