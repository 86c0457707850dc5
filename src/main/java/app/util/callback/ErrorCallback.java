/*
 * Callback that receives a non-null exception when an operation fails.
 */
package app.util.callback;

import androidx.annotation.NonNull;

public interface ErrorCallback {
    void onFailure(@NonNull Exception e);
}
