/*
 * PatchStrategy that forwards both calls to ClassLoaderPatcher, installing zips with suffix "zip"
 * and native library paths through a LegacyPathElementsFactory.
 */
package app.splitinstall;

import java.io.File;
import java.util.Set;

final class LegacyPatchStrategy implements PatchStrategy {
    @Override
    public final boolean installZip(ClassLoader cl, File zip, File dexOptDir, boolean verify) {
        return ClassLoaderPatcher.installZipApk(cl, zip, dexOptDir, verify, "zip");
    }

    @Override
    public final void installLibraryPaths(ClassLoader cl, Set<File> libPaths) {
        ClassLoaderPatcher.installNativeLibraryPaths(cl, libPaths, new LegacyPathElementsFactory());
    }
}
