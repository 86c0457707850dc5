/*
 * Declares deletion of a stored file by name, returning a storage result typed to the file kind;
 * the nested helper settles a defaulted name and then delegates to that method.
 */
package app.storage;

import com.quanerex.android.local.storage.repository.FileStorableType;

import storage.result.LocalStorageResult;

public interface LocalFileRepository {
    final class DefaultImpls {
        // Applies the default argument when bit 0 of the mask is set
        public static LocalStorageResult delete(LocalFileRepository localFileRepository, String name, int mask, Object handler) {
            // A non-null handler marks a super call, which this helper rejects outright.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: delete");
            }
            if ((mask & 1) != 0) {
                name = null;
            }
            return localFileRepository.delete(name);
        }
    }

    LocalStorageResult<FileStorableType> delete(String name);
}
