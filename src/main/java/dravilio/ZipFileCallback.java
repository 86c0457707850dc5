/*
 * Callback that records every added file in its task's files set and clears the task's complete
 * flag whenever a file arrives with sign false.
 */
package dravilio;

import java.io.File;
import java.io.IOException;

final class ZipFileCallback implements FileAddedCallback {
    final ZipFileSplitTask owner;

    @Override
    public final void onFileAdded(FloxConstants info, File file, boolean sign)
            throws IOException {
        this.owner.files.add(file);
        if (!sign) {
            this.owner.complete.set(false);
        }
    }

    ZipFileCallback(final ZipFileSplitTask owner) {
        this.owner = owner;
    }
}
