package security.attestation

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.quanerex.android.security.attestation.commons.base64Decode
import com.quanerex.android.security.attestation.commons.base64Encode
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * Handles RSA key generation, encryption, and decryption using Android Keystore.
 */
class RsaKeyStore {

    companion object {
        /**
         * 245 is the 256-byte block of a 2048-bit key minus the 11 bytes of PKCS#1 v1.5 padding,
         * the most plaintext one block can hold.
         */
        private const val PLAIN_TEXT_CHUNK_SIZE = 245
        /**
         * One RSA ciphertext block for the 2048-bit key from generateKeyPair is always 256 bytes.
         */
        private const val ENCRYPTED_BLOCK_SIZE = 256
    }

    /**
     * Decrypts an encoded RSA-encrypted string using a private key stored in Android Keystore.
     *
     * @param text The encoded ciphertext to decrypt.
     * @param alias The alias of the private key in the Android Keystore.
     * @return The decrypted plain text string, or null if decryption fails.
     */
    fun decrypt(text: String, alias: String): String? {
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            // getKey returns null for an unknown alias; the cast then throws and decrypt returns
            // null.
            val privateKey = keyStore.getKey(alias, null) as PrivateKey

            val encryptedData = text.base64Decode()

            val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
                init(Cipher.DECRYPT_MODE, privateKey)
            }

            val builder = ByteArrayOutputStream()
            var offset = 0

            while (offset < encryptedData.size) {
                // The input must be a whole number of 256-byte blocks; a shorter trailing block
                // makes doFinal throw, so the call returns null.
                val blockSize = ENCRYPTED_BLOCK_SIZE.coerceAtMost(encryptedData.size - offset)
                val block = ByteArray(blockSize).apply {
                    System.arraycopy(encryptedData, offset, this, 0, blockSize)
                }
                // doFinal resets the cipher, so the same instance decrypts every block.
                val decryptedBlock = rsaCipher.doFinal(block)
                builder.write(decryptedBlock)
                offset += blockSize
            }

            String(builder.toByteArray(), Charsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Encrypts the given plain text string using an encoded RSA public key.
     *
     * @param text The text to encrypt.
     * @param publicKeyEncoded The encoded RSA public key.
     * @return The encrypted text as an encoded string, or null if encryption fails.
     */
    fun encrypt(text: String, publicKeyEncoded: String): String? {
        return try {
            val pubKey = parsePublicKey(publicKeyEncoded)
            // Kotlin encodes as UTF-8, the same charset decrypt uses.
            val inputBytes = text.toByteArray()

            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply {
                init(Cipher.ENCRYPT_MODE, pubKey)
            }

            val encryptedChunks = mutableListOf<ByteArray>()
            var offset = 0

            while (offset < inputBytes.size) {
                // For example, 500 input bytes split into 245, 245 and 10, giving 3 × 256 = 768
                // ciphertext bytes.
                val blockSize = PLAIN_TEXT_CHUNK_SIZE.coerceAtMost(inputBytes.size - offset)
                val block = ByteArray(blockSize).apply {
                    System.arraycopy(inputBytes, offset, this, 0, blockSize)
                }
                encryptedChunks.add(cipher.doFinal(block))
                offset += blockSize
            }

            // Empty text yields no chunks, so this encodes an empty array, which decrypt turns
            // back into "".
            encryptedChunks
                .fold(byteArrayOf()) { acc, bytes -> acc + bytes }
                .base64Encode()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Generates an RSA key pair and stores it in the Android Keystore.
     *
     * @param alias The alias to identify the key pair.
     * @return The generated KeyPair.
     */
    fun generateKeyPair(alias: String): KeyPair {
        val keyPairGenerator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA,
            "AndroidKeyStore"
        )

        // The key allows only PKCS#1 padding, matching the "RSA/ECB/PKCS1Padding" cipher used by
        // encrypt and decrypt.
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(2048)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
            .build()

        keyPairGenerator.initialize(keyGenParameterSpec)
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * Parses an encoded X.509 public key string into a PublicKey object.
     *
     * @param publicKeyString The encoded public key string.
     * @return A PublicKey instance.
     */
    private fun parsePublicKey(publicKeyString: String): PublicKey {
        // Expects Base64 of a DER X.509 SubjectPublicKeyInfo; other formats make generatePublic
        // throw.
        val keySpec = X509EncodedKeySpec(publicKeyString.base64Decode())
        val keyFactory = KeyFactory.getInstance("RSA")
        return keyFactory.generatePublic(keySpec)
    }
}
