/*
 * Builds path-element objects for native library directories; callers read suppressedExceptions
 * afterwards for failures.
 */
package app.splitinstall;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface PathElementsFactory {
    Object[] makePathElements(Object dexPathList, List<File> nativeLibraryExtraDirs, File optimizedDirectory, List<IOException> suppressedExceptions);
}
