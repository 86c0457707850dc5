/*
 * Deletes one file named in a work request. Each intent sent to the service carries the target
 * path as a URL-encoded string extra. The handler decodes it as UTF-8, checks that the file
 * exists, deletes it and logs the outcome through the shared Log helper.
 */
package com.quanerex.android.commons.utils.file;

import android.app.IntentService;
import android.content.Intent;

import com.quanerex.android.commons.utils.logging.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class FileDeletionService extends IntentService {


    // required to be non arg
    public FileDeletionService() {
        // IntentService uses this name for its worker thread.
        super("FileDeletionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without the FILE_PATH extra nothing is deleted and the request only logs an error.
        String path = intent.getStringExtra("FILE_PATH");
        if (path == null) {
            Log.error(this, "File path is required to be able to delete it");
            return;
        }

        try {
            // Decoding turns escapes back into characters, e.g. "/data/my%20file+a.txt" becomes
            // "/data/my file a.txt"; the log lines below print the still-encoded form.
            String decodedPath = URLDecoder.decode(path, "UTF-8");
            File f = new File(decodedPath);

            // A missing file and a refused delete are each logged as errors rather than thrown.
            if (f.exists()) {
                boolean success = f.delete();
                if (success) {
                    Log.debugFormatted(this, "File deleted: %s", path);
                } else {
                    Log.errorFormatted(this, "Can't delete file: file exists but cannot be deleted: %s", path);
                }
            } else {
                Log.errorFormatted(this, "Can't delete file: file is missing?: %s", path);
            }

        } catch (UnsupportedEncodingException e) {
            Log.errorFormatted(this, "Can't delete file: %s", e.getMessage());
        }
    }
}
