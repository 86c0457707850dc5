/*
 * Adds token decryption against SignableData and Base64-to-bytes conversion to the key-creation
 * contract.
 */
package app.common.keystore;

import org.jetbrains.annotations.NotNull;

import crypto.keys.SignableData;

public interface KeyStoreCrypto extends KeyManager {

    String decryptString(@NotNull SignableData signableData, String token);

    byte[] toBytes(String base64);
}
