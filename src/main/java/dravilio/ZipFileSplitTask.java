/*
 * Zip visitor that passes each zip's entries and its split info to ZipSplitter.splitFiles with a
 * ZipFileCallback bound to this task. That callback fills the caller's files set and may clear the
 * caller's complete flag.
 */
package dravilio;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipFile;

final class ZipFileSplitTask implements ZipFileVisitor {
    final ZipSplitter owner;
    final SplitInfo splitInfo;
    final Set files;
    final AtomicBoolean complete;

    @Override
    public final void onZipFile(ZipFile zipFile, Set entries) throws IOException {
        ZipSplitter.splitFiles(this.owner, this.splitInfo, entries, new ZipFileCallback(this));
    }

    ZipFileSplitTask(final ZipSplitter owner, SplitInfo splitInfo, Set files, AtomicBoolean complete) {
        this.owner = owner;
        this.splitInfo = splitInfo;
        this.files = files;
        this.complete = complete;
    }
}
