/*
 * Navigation contract with push, replaceState and pop. push takes a Uri plus an optional bundle, a
 * reset flag and a success path. DefaultImpls lets callers omit those optional arguments.
 */
package webview.navigator;

import android.net.Uri;
import android.os.Bundle;

public interface WebNavigator {

    void push(final Uri uri, final Bundle bundle, final boolean reset, final String successPath);

    void replaceState(final Bundle bundle);

    void pop();

    public final class DefaultImpls {
        /**
         * Bits in mask mark omitted arguments: 2 sets bundle to null, 4 sets reset to false, and 8
         * sets successPath to null. For example, mask 6 nulls the bundle and clears reset but
         * keeps successPath. uri is always passed through, and a non-null handler is rejected.
         */
        public static void push$default(WebNavigator navigator, Uri uri, Bundle bundle, boolean reset, String successPath, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: push");
            } else if ((mask & 2) != 0) {
                bundle = null;
            }
            if ((mask & 4) != 0) {
                reset = false;
            }
            if ((mask & 8) != 0) {
                successPath = null;
            }
            navigator.push(uri, bundle, reset, successPath);
        }
    }
}
