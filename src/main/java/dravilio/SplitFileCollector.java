/*
 * Zip visitor that hands the owner, the entries, the split info and each visited zip file to
 * ZipSplitter.collectFiles. It adds the returned files to the set given at construction, so
 * results from several zip files gather in one caller-held set.
 */
package dravilio;

import java.io.IOException;
import java.util.Set;
import java.util.zip.ZipFile;

final class SplitFileCollector implements ZipFileVisitor {

    final ZipSplitter owner;
    final Set files;
    final SplitInfo splitInfo;

    @Override
    public final void onZipFile(ZipFile zipFile, Set entries) throws IOException {
        this.files.addAll(ZipSplitter.collectFiles(this.owner, entries, this.splitInfo, zipFile));
    }

    SplitFileCollector(final ZipSplitter owner, final Set files, final SplitInfo splitInfo) {
        this.owner = owner;
        this.files = files;
        this.splitInfo = splitInfo;
    }
}
