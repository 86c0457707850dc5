/*
 * Keeps one lazily created holder for an AndroidKeyStore AES/GCM key that needs user
 * authentication, and hands out a Cipher initialised with that key for encryption, optionally
 * wrapped as a FingerprintManager CryptoObject. A SharedPreferences boolean named KEY_CREATED
 * records key state, and createCipher rewrites it whenever it generates the key or first finds it
 * without an entry. getInstance must succeed before other methods are used, since keyStore,
 * keyGenerator and cipher are only set there.
 */
package biometric;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.quanerex.android.commons.utils.logging.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class CryptoUtils {

    private static final String BIOMETRIC_KEY_ALAYS = "key-user-biometric";

    private static final String BIOMETRICS_PREFERENCES = "BIOMETRICS_PREFERENCES";

    private static final String KEY_CREATED = "KEY_CREATED";

    private static final String KEYSTORE_ATWS = "AndroidKeyStore";

    private static final String KEYGEN_AES = "AES";

    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static CryptoUtils instance;

    private KeyStore keyStore;

    private KeyGenerator keyGenerator;

    private Cipher cipher;

    private CryptoUtils() {
    }

    private KeyGenParameterSpec buildKeySpec() {
        // The key can encrypt and decrypt in GCM mode without padding, and the keystore only
        // allows its use after the user authenticates.
        return new KeyGenParameterSpec.Builder(BIOMETRIC_KEY_ALAYS, KeyProperties.PURPOSE_ENCRYPT |
            KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(true)
            .build();
    }

    private boolean hasPreference(final Context context, final String key) {
        // Mode 0 is MODE_PRIVATE; all flag helpers read and write this same file.
        SharedPreferences pref = context.getSharedPreferences(BIOMETRICS_PREFERENCES, 0);
        return pref.contains(key);
    }

    private boolean getFlag(final Context context, final String key) {
        SharedPreferences pref = context.getSharedPreferences(BIOMETRICS_PREFERENCES, 0);
        return pref.getBoolean(key, false);
    }

    public static CryptoUtils getInstance() {
        if (instance == null) {
            try {
                final CryptoUtils tInstance = new CryptoUtils();
                tInstance.keyStore = KeyStore.getInstance(KEYSTORE_ATWS);
                // The Android keystore needs load(null) before any lookup.
                tInstance.keyStore.load(null);
                tInstance.keyGenerator = KeyGenerator.getInstance(KEYGEN_AES, KEYSTORE_ATWS);
                tInstance.cipher = Cipher.getInstance(TRANSFORMATION);
                // instance is assigned only after every step succeeds; on failure it stays null,
                // null is returned, and the next call tries again.
                instance = tInstance;
            } catch (Exception e) {
                Log.debug(e, "Error al crear instancia de CryptoUtils");
            }
        }
        return instance;
    }

    private void setFlag(final Context context, final String key, final boolean b) {
        final SharedPreferences pref = context.getSharedPreferences(BIOMETRICS_PREFERENCES, 0);
        final SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(key, b);
        edit.apply();
    }


    public SecretKey generateKey() {
        try {
            this.keyGenerator.init(buildKeySpec());
            // Any failure yields null instead of an exception; on success the new key is stored in
            // the keystore under the alias.
            return this.keyGenerator.generateKey();
        } catch (Exception exc) {
            return null;
        }
    }

    public Cipher createCipher(final Context context) throws GeneralSecurityException {
        try {
            SecretKey key = getSecretKey();
            if (key == null) {
                key = generateKey();
                // The stored flag is the previous invalidation state: with no entry it stores
                // false, with an entry of false it stores true, and with an entry of true it
                // stores false.
                setKeyCreated(context, isKeyInvalidated(context));
            } else if (!hasKeyCreatedEntry(context)) {
                // an existing key without a stored entry is recorded as not created
                setKeyCreated(context, false);
            }

            // Init failures such as a permanently invalidated key are GeneralSecurityExceptions,
            // which are logged and rethrown; any other exception makes the method return null.
            this.cipher.init(Cipher.ENCRYPT_MODE, key);
            return this.cipher;
        } catch (GeneralSecurityException e) {
            Log.debug(e, "Key invalidada");
            throw e;
        } catch (Exception exc) {
            return null;
        }
    }


    public FingerprintManager.CryptoObject createCryptoObject(final Context context) {
        final Cipher localCipher;
        try {
            // A GeneralSecurityException from createCipher becomes a null result.
            localCipher = createCipher(context);
        } catch (GeneralSecurityException e) {
            return null;
        }
        return new FingerprintManager.CryptoObject(localCipher);
    }

    public SecretKey getSecretKey() throws KeyStoreException, NoSuchAlgorithmException,
        UnrecoverableKeyException {
        // Returns null when no key exists under the alias; the password is null because keystore
        // keys take none.
        return (SecretKey) this.keyStore.getKey(BIOMETRIC_KEY_ALAYS, null);
    }


    boolean isKeyCreated(final Context context) {
        return context != null && getFlag(context, KEY_CREATED);
    }


    boolean hasKeyCreatedEntry(final Context context) {
        return context != null && hasPreference(context, KEY_CREATED);
    }

    /**
     * True only when KEY_CREATED was written and holds false.
     */
    boolean isKeyInvalidated(final Context context) {
        return hasKeyCreatedEntry(context) && !isKeyCreated(context);
    }

    void setKeyCreated(final Context context, final boolean created) {
        // A null context makes this a no-op, just as the readers return false for a null context.
        if (context != null) {
            setFlag(context, KEY_CREATED, created);
        }
    }

}
