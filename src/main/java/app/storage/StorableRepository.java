/*
 * Contract for a repository of one serializable value: load, get, runTransaction and storeAsync
 * return a result directly, while store, clear and load also have continuation-taking forms that
 * return Object.
 */
package app.storage;

import java.io.Serializable;

import kotlin.coroutines.Continuation;

import storage.result.LocalStorageResult;

public interface StorableRepository<S extends Serializable> {
    LocalStorageResult<S> load();

    LocalStorageResult<S> runTransaction();

    LocalStorageResult<S> get();

    LocalStorageResult<S> storeAsync(S value);

    Object store(S value, Continuation<? super LocalStorageResult<? extends S>> continuation);

    Object clearSuspend(Continuation<? super LocalStorageResult<? extends S>> continuation);

    Object loadSuspend(Continuation<? super LocalStorageResult<? extends S>> continuation);
}
