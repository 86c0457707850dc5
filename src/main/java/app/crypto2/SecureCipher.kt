/*
 * Forwards encrypt and decrypt to a ByteTransform that by default comes from CipherFactory, so
 * construction can throw when no strategy fits.
 */
package app.crypto2

import android.content.Context

class SecureCipher(
    context: Context,
    private val handler: ByteTransform = CipherFactory.create(context)
) : ByteTransform {

    override fun encrypt(data: ByteArray): ByteArray =
        handler.encrypt(data)

    override fun decrypt(data: ByteArray): ByteArray =
        handler.decrypt(data)

    companion object {
    }
}
