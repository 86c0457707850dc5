/*
 * Abstracts writing, reading and clearing plain text on the clipboard for a given Context.
 * readText may return null, and failures surface as checked read or write exceptions.
 */
package clipboard;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardReadException;
import com.quanerex.android.mivitra.pagenativeactions.actions.clipboard.exceptions.ClipboardWriteException;

public interface ClipboardAccess {

    void writeText(@NonNull Context context, @NonNull String text)
            throws ClipboardWriteException;

    @Nullable
    String readText(@NonNull Context context) throws ClipboardReadException;

    void clear(@NonNull Context context) throws ClipboardWriteException;

}
