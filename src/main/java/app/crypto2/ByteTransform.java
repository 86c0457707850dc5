package app.crypto2;

/**
 * Deals with encryption/decryption transforms
 */
public interface ByteTransform {
    /**
     * Encrypts raw bytes; decrypt is the matching reverse transform.
     */
    byte[] encrypt(final byte[] value);

    byte[] decrypt(final byte[] encrypted);
}
