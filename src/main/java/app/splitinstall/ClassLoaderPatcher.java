/*
 * Patches a class loader's path list so that split APK code and native libraries can be loaded.
 * installZipApk hands the zip to ClassLoaderHelper.installDex along with a ZipEntryFilter and a
 * DexOptimizer. installNativeLibraryPaths merges new library directories into
 * nativeLibraryDirectories, builds path elements for them with the given factory, and hands those
 * elements over for nativeLibraryPathElements. Both updates happen while holding the
 * PathElementsLock class monitor.
 */
package app.splitinstall;

import splitinstall.PathElementsLock;

import com.google.android.play.core.splitinstall.internal.d_2;
import com.google.android.play.core.splitinstall.internal.e_2;
import com.google.android.play.core.splitinstall.internal.zzbh;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ClassLoaderPatcher implements PatchStrategy {
    // The suffix argument is not used; "zip" is always passed on.
    public static boolean installZipApk(ClassLoader cl, File zip, File dexOptDir, boolean verify, String zipSuffix) {
        return ClassLoaderHelper.installDex(cl, zip, dexOptDir, verify, new ZipEntryFilter(), "zip", new DexOptimizer());
    }

    public static void installNativeLibraryPaths(ClassLoader cl, Set<File> libPaths, PathElementsFactory factory) {
        // An empty set returns before any reflection, so the loader is left untouched.
        if (libPaths.isEmpty()) {
            return;
        }
        // Library files reduce to their parent directories, and the set drops duplicates: /a/x.so,
        // /a/y.so and /b/z.so give {/a, /b}.
        Set<File> newNativeDirs = new HashSet<>();
        for (File libPath : libPaths) {
            newNativeDirs.add(libPath.getParentFile());
        }
        Object dexPathList = ClassLoaderHelper.getPathList(cl);
        d_2 nativeLibraryDirectories = e_2.b(dexPathList, "nativeLibraryDirectories", List.class);
        // removeAll trims newNativeDirs to directories not already listed, so if /a is present
        // only /b is appended and later turned into path elements.
        synchronized (PathElementsLock.class) {
            List<File> nativeDirs = new ArrayList<File>((Collection<File>) nativeLibraryDirectories.a());
            newNativeDirs.removeAll(nativeDirs);
            nativeDirs.addAll(newNativeDirs);
            nativeLibraryDirectories.c(nativeDirs);
        }

        List<IOException> suppressedExceptions = new ArrayList<>();
        Object[] newNativeElements = factory.makePathElements(dexPathList, new ArrayList(newNativeDirs), null, suppressedExceptions);
        // Any reported IOException aborts the install before nativeLibraryPathElements is touched,
        // although the directory list above has already been changed.
        if (!suppressedExceptions.isEmpty()) {
            zzbh exception = new zzbh("Error in makePathElements");
            Iterator<IOException> it = suppressedExceptions.iterator();
            while (it.hasNext()) {
                IOException e = (IOException) it.next();
                // Attaching is done reflectively, and any failure to attach is ignored so that the
                // zzbh is still thrown.
                try {
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(exception, e);
                } catch (Exception e2) {
                }
            }
            throw exception;
        }
        synchronized (PathElementsLock.class) {
            d_2 nativeElements = e_2.a(dexPathList, "nativeLibraryPathElements", Object.class);
            nativeElements.e(Arrays.asList(newNativeElements));
        }
    }

    @Override
    public final boolean installZip(ClassLoader cl, File zip, File dexOptDir, boolean verify) {
        return ClassLoaderPatcher.installZipApk(cl, zip, dexOptDir, verify, "zip");
    }

    @Override
    public final void installLibraryPaths(ClassLoader cl, Set<File> libPaths) {
        installNativeLibraryPaths(cl, libPaths, new LegacyPathElementsFactory());
    }
}
