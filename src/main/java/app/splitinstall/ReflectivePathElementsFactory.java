/*
 * Path-element factory that hands the directory list to e_2.d under the name "makePathElements"
 * and casts the result to Object[].
 */
package app.splitinstall;

import com.google.android.play.core.splitinstall.internal.e_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

final class ReflectivePathElementsFactory implements PathElementsFactory {
    @Override
    public final Object[] makePathElements(Object dexPathList, List<File> nativeLibraryExtraDirs, File optimizedDirectory, List<IOException> suppressedExceptions) {
        return (Object[]) e_2.d(dexPathList, "makePathElements", Object[].class, List.class, nativeLibraryExtraDirs);
    }
}
