/*
 * Declares key creation from a Context and an algorithm spec string, and clearing, plus a static
 * helper that can null either argument before delegating.
 */
package app.common.keystore;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public interface KeyManager {

    boolean createKey(final Context context,
        final String algorithmSpecFormat) throws
        InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;

    boolean clear();

    final class DefaultImpls {

        /**
         * The 1 bit of mask swaps context for null and the 2 bit swaps algorithmSpecFormat for
         * null before delegating; mask 3 passes both as null, and mask 2 keeps context and drops
         * only the spec.
         */
        public static boolean createKey(KeyManager keyManager, Context context, String algorithmSpecFormat,
            int mask, Object paramsBucket) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
            // A non-null paramsBucket is rejected with UnsupportedOperationException, and
            // createKey is never called.
            if (paramsBucket != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createKey");
            } else {
                if ((mask & 1) != 0) {
                    context = (Context)null;
                }

                if ((mask & 2) != 0) {
                    algorithmSpecFormat = (String)null;
                }

                return keyManager.createKey(context, algorithmSpecFormat);
            }
        }
    }
}
