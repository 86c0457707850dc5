/*
 * Reads and clears stored single sign-on data through a storage holder resolved from
 * LocalStorageFacade with the single sign-on and auth data keys. Each public method resolves the
 * holder anew; when resolution reports Failure there is no holder, so reads return null and
 * clearing does nothing.
 */
package com.quanerex.android.authentication.valmevex.domain.source;

import com.quanerex.android.authentication.valmevex.domain.model.SingleSignOnData;

import app.storage.StorableRepository;
import app.auth.storage.SingleSignOnStorage;
import app.localstorage.LocalStorageFacade;
import storage.result.LocalStorageResult;

import kotlin.NoWhenBranchMatchedException;

/**
 *   SingleSignOn Data Source
 * */
public final class SingleSignOnDataSource {

    /**
     *   Retrieves a SingleSignOnData storage holder instance
     *   @return StorableRepository
     * */
    private final StorableRepository<SingleSignOnData> fetchSingleSignOnHolder(){
        SingleSignOnStorage.Companion companion = SingleSignOnStorage.Companion;
        LocalStorageResult result =
                LocalStorageFacade.resolveData(companion.getSsoDataKey(), companion.getAuthDataKey());
        // Any result other than Failure or Success is rejected with NoWhenBranchMatchedException
        // rather than treated as missing.
        if (!(result instanceof LocalStorageResult.Failure) && !(result instanceof LocalStorageResult.Success)) {
            throw new NoWhenBranchMatchedException();
        }
        // The cast to StorableRepository is checked at runtime, but its SingleSignOnData type
        // argument is not.
        return (result instanceof LocalStorageResult.Failure) ? (StorableRepository<SingleSignOnData>) null :
                (StorableRepository<SingleSignOnData>) ((LocalStorageResult.Success) result).getValue();

    }

    /**
     *   Method to get the saved Single SignOn Data
     *   @return SingleSignOnData
     * */
    public final SingleSignOnData getSingleSignOnData() {
        // Null is returned when the holder is missing, when get() returns null, or when it reports
        // Failure; only a Success yields data.
        SingleSignOnData singleSignOnData = null;
        StorableRepository<SingleSignOnData> holder = fetchSingleSignOnHolder();
        if(holder != null){
            LocalStorageResult<SingleSignOnData> localStorageResult = holder.get();
            if(localStorageResult != null) {
                if (!(localStorageResult instanceof LocalStorageResult.Failure) && !(localStorageResult instanceof LocalStorageResult.Success)) {
                    throw new NoWhenBranchMatchedException();
                }
                return localStorageResult instanceof LocalStorageResult.Failure ? (SingleSignOnData) null :
                        (SingleSignOnData) ((LocalStorageResult.Success)localStorageResult).getValue();
            }
        }
        return singleSignOnData;


    }

    /**
     *   Method to clear the saved Single SignOn Data
     * */
    public final void clearSingleSignOnData() {
        StorableRepository<SingleSignOnData> holder = fetchSingleSignOnHolder();
        if(holder != null){
            // Clearing is left entirely to the holder's runTransaction; with no holder the call is
            // skipped silently.
            holder.runTransaction();
        }
    }

}
