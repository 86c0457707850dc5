/*
 * Returns each input array itself, unchanged, from both encrypt and decrypt.
 */
package app.crypto2

class PlainCipher : ByteTransform {
    override fun encrypt(data: ByteArray): ByteArray = data
    override fun decrypt(data: ByteArray): ByteArray = data
}
