/*
 * Converts an error of type T into an ErrorDescriptor.
 */
package app.ui.errors;

import com.quanerex.android.mivitra.page.ui.ErrorDescriptor;

public interface ErrorMapper<T> {
    ErrorDescriptor toErrorDescriptor(T error);
}
