/*
 * Declares decrypting content with SignableData, letting key store failures, missing algorithms
 * and unrecoverable entries propagate as checked exceptions.
 */
package app.common.keystore;

import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import org.jetbrains.annotations.NotNull;

import crypto.keys.SignableData;

public interface SeedSigningService {

    String decryptData(@NotNull SignableData signableData, String content) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException;
}
