package crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Decrypts an encrypted blob and returns the raw data string in the blob
 */
public interface Decryptor {

    /**
     * Decrypt an encrypted blob using the given key.
     *
     * @param aeadBlob The encrypted blob as Byte Array.
     * @param key      The secret key to decrypt the aeadBlob.
     * @return the decrypted String from the aeadBlob
     */
    String decrypt(byte[] aeadBlob, byte[] key)
        throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;
}
