/*
 * Returns a new LogErrorListener on each call as the default ErrorCallback.
 */
package app.util.callback;

import androidx.annotation.NonNull;

public final class ErrorCallbacks {
    @NonNull
    public static final ErrorCallback createDefault() {
        return new LogErrorListener();
    }
}
