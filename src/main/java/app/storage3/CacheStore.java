/*
 * Contract for a cache of S values where both lookup and storage take the storable itself and
 * report the outcome as a LocalStorageResult.
 */
package app.storage3;

import java.io.IOException;

import storage.result.LocalStorageResult;

public interface CacheStore<S> {
    void clear();

    LocalStorageResult<S> get(final S localStorable) throws IOException, ClassNotFoundException;

    LocalStorageResult<S> put(final S localStorable) throws IOException;
}
