package app.storage.catalog

import android.content.Context
import app.crypto2.ByteTransform
import app.crypto2.PlainCipher
import app.crypto2.SecureCipher

/**
 * This sealed class defines the type of cipher used for the property or file to be encrypted and decrypted.
 * Every subclass of the [SecurityType] creates a [ByteTransform] for a [Context].
 */
sealed class SecurityType : (Context) -> ByteTransform {

    /**
     * This type uses a [SecureCipher] to encrypt and decrypt data.
     */
    object StrongSecurityType : SecurityType() {
        /**
         * Strong and Medium both build a SecureCipher from the context, so data is transformed the
         * same way for either type.
         */
        override fun invoke(context: Context): ByteTransform {
            return SecureCipher(context = context)
        }
    }

    /**
     * This type uses a [SecureCipher] to encrypt and decrypt data.
     */
    object MediumSecurityType : SecurityType() {
        /**
         * This builds the same cipher as StrongSecurityType.
         */
        override fun invoke(context: Context): ByteTransform {
            return SecureCipher(context = context)
        }
    }

    /**
     * This type defines uses no cipher, the data is stored without encryption.
     */
    object NoneSecurityType : SecurityType() {
        /**
         * PlainCipher takes no context, so the context argument is ignored for this type.
         */
        override fun invoke(context: Context): ByteTransform {
            return PlainCipher()
        }
    }

}
