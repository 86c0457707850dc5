/*
 * Receives the outcome of an operation: either an error or a resulting file.
 */
package result;

import java.io.File;

public interface ResultListener {
    void onError(Throwable throwable);
    void onSuccess(File source);
}
