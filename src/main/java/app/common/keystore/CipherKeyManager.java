/*
 * Extends the key-creation contract with cipher operations: exposing raw key material, verifying
 * data, and encrypting or decrypting a byte array with a caller-supplied IV into a String. Both
 * cipher methods declare seven checked JCA exceptions, so callers must handle parameter, key,
 * algorithm, key-spec, padding and block-size failures.
 */
package app.common.keystore;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public interface CipherKeyManager extends KeyManager {

    byte[] getKeyMaterial();

    boolean verify(final byte[] data);

    String encryptWithIv(byte[] iv,
        byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

    String decryptWithIv(final byte[] iv,
        final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
