/*
 * Deletes one file named by the URL-encoded "FILE_PATH" extra, working on the service's worker
 * thread. It logs whether the file was deleted, could not be deleted, or was missing.
 */
package com.quanerex.android.commons.core.file;

import android.app.IntentService;
import android.content.Intent;

import com.quanerex.android.commons.logging.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileDeletionService extends IntentService {

    public FileDeletionService() {
        super("FileDeletionService");
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        final String filePath = intent.getStringExtra("FILE_PATH");
        // Without a path there is nothing to delete, so the request is only logged.
        if (filePath == null) {
            Log.info(this, "File path is required to be able to delete it");
            return;
        }

        try {
            // The path is URL-decoded as UTF-8 first, so "a%20b.jpg" becomes "a b.jpg". The log
            // messages still show the encoded value.
            final File picToDelete = new File(URLDecoder.decode(filePath, "UTF-8"));
            if (picToDelete.exists()) {
                if (picToDelete.delete()) {
                    Log.debug(this, "File deleted: %s", filePath);
                } else {
                    Log.warning(this, "Can't delete file: file exists but cannot be deleted: %s", filePath);
                }
            } else {
                // A missing file is reported only as a warning and is not treated as an error.
                Log.warning(this, "Can't delete file: file is missing?: %s", filePath);
            }
        } catch (final UnsupportedEncodingException e) {
            Log.warning(this, "Can't delete file: %s", e.getMessage());
        }
    }
}
