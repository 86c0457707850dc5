/*
 * The static maps are the whole store: the generators and setEntry fill them by alias, Store reads
 * and deletes there, and GcmCipher turns a KeystoreKey's bytes into a platform AES key. Unlike a
 * device's keystore, they are shared by every KeyStore object and are gone when the process ends,
 * and engineStore and engineLoad do nothing.
 */
package stubs.keystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.PublicKey;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the device's "AndroidKeyStore" provider, which the Robolectric host lacks. Keys live
 * in this process's memory under their alias and, as on a device, never leave it: a key has no
 * encoded form, so only this provider's cipher takes it. Covers the members the app calls: the
 * KeyStore, AES key generation from a KeyGenParameterSpec and AES/GCM/NoPadding with a caller's IV,
 * RSA signing key pairs, whose public key the alias's certificate gives, and imported secret keys
 * (setEntry with a KeyProtection), which the platform's own Mac then takes.
 * Installed by MainApplication only where the platform has no such provider.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    private static final Map<String, KeystoreKey> KEYS = new ConcurrentHashMap<>();
    private static final Map<String, KeyPair> PAIRS = new ConcurrentHashMap<>();
    private static final Map<String, SecretKey> IMPORTED = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "Stand-in for the device keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
        put("Cipher.AES/GCM/NoPadding", GcmCipher.class.getName());
        put("Cipher.AES/GCM/NoPadding SupportedKeyClasses", KeystoreKey.class.getName());
    }

    public static void installIfMissing() {
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    /** A key held by the keystore: its material is never handed out. */
    static final class KeystoreKey implements SecretKey {
        final byte[] material;

        KeystoreKey(byte[] material) {
            this.material = material;
        }

        @Override public String getAlgorithm() { return "AES"; }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyPair pair = PAIRS.get(alias);
            // An imported alias gives the SecretKey passed to setEntry, and an RSA alias gives the
            // platform's own private key, which has an encoded form; a device's keystore keys give
            // null from getEncoded.
            return pair != null ? pair.getPrivate() : IMPORTED.containsKey(alias) ? IMPORTED.get(alias) : KEYS.get(alias);
        }

        /**
         * Always null, where a device gives an RSA alias a chain holding its self-signed
         * certificate.
         */
        @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyPair pair = PAIRS.get(alias);
            return pair == null ? null : new PublicKeyCertificate(pair.getPublic());
        }

        @Override public Date engineGetCreationDate(String alias) { return null; }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            SecretKey key = KEYS.containsKey(alias) ? KEYS.get(alias) : IMPORTED.get(alias);
            return key == null ? null : new KeyStore.SecretKeyEntry(key);
        }

        @Override
        public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protection) {
            // The protection parameter is ignored, so limits a KeyProtection sets on the key's use
            // are not kept, unlike on a device.
            IMPORTED.put(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey());
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by this keystore's generator");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by this keystore's generator");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates in this keystore");
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
            PAIRS.remove(alias);
            IMPORTED.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            Set<String> aliases = new HashSet<>(KEYS.keySet());
            aliases.addAll(PAIRS.keySet());
            aliases.addAll(IMPORTED.keySet());
            return Collections.enumeration(aliases);
        }

        @Override public boolean engineContainsAlias(String alias) { return engineIsKeyEntry(alias); }
        @Override public int engineSize() { return KEYS.size() + PAIRS.size() + IMPORTED.size(); }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias) || PAIRS.containsKey(alias) || IMPORTED.containsKey(alias);
        }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec naming the alias is required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            engineInit(random);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            int bits = spec.getKeySize() > 0 ? spec.getKeySize() : 256;
            byte[] material = new byte[bits / 8];
            random.nextBytes(material);
            KeystoreKey key = new KeystoreKey(material);
            // Only the spec's alias and size count here; its purposes, block modes and
            // authentication rules do not bind the key as they do on a device.
            KEYS.put(spec.getKeystoreAlias(), key);
            return key;
        }
    }

    /** An RSA key pair under the spec's alias, made by the platform's own RSA generator. */
    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;
        private SecureRandom random = new SecureRandom();

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            spec = (KeyGenParameterSpec) params;
            if (random != null) {
                this.random = random;
            }
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec naming the alias is required");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048, random);
                KeyPair pair = generator.generateKeyPair();
                PAIRS.put(spec.getKeystoreAlias(), pair);
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The self-signed certificate a device keeps beside a key pair: here only its public key. */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override public PublicKey getPublicKey() { return publicKey; }
        @Override public byte[] getEncoded() { return publicKey.getEncoded(); }
        /**
         * Both verify methods accept anything, and getEncoded gives the public key's encoding, not
         * a certificate's; a device hands out an X509Certificate.
         */
        @Override public void verify(PublicKey key) { }
        @Override public void verify(PublicKey key, String sigProvider) { }
        @Override public String toString() { return "certificate of " + publicKey.getAlgorithm() + " key"; }
    }

    /** GCM with the caller's IV, done by the platform's own AES on a fresh cipher for each init. */
    public static final class GcmCipher extends CipherSpi {
        private Cipher delegate;

        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return 16; }
        @Override protected int engineGetOutputSize(int inputLen) { return delegate.getOutputSize(inputLen); }
        @Override protected byte[] engineGetIV() { return delegate.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return delegate.getParameters(); }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) {
            // A device makes the IV itself when encryption starts without parameters, and by
            // default it refuses a caller's IV; here such an init throws, and any caller's IV
            // passes.
            throw new IllegalStateException("a GCMParameterSpec is required");
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws java.security.InvalidKeyException, java.security.InvalidAlgorithmParameterException {
            if (!(key instanceof KeystoreKey)) {
                throw new java.security.InvalidKeyException("not a key of this keystore");
            }
            try {
                delegate = Cipher.getInstance("AES/GCM/NoPadding");
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            delegate.init(opmode, new SecretKeySpec(((KeystoreKey) key).material, "AES"), params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random) {
            throw new IllegalStateException("a GCMParameterSpec is required");
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int len) {
            return delegate.update(input, offset, len);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException {
            return delegate.update(input, offset, len, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int len)
                throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
            return delegate.doFinal(input, offset, len);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
                throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException,
                javax.crypto.BadPaddingException {
            return delegate.doFinal(input, offset, len, output, outputOffset);
        }
    }
}
