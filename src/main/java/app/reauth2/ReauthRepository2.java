/*
 * Saves, reads and clears one reauthentication model through a storage repository that is resolved
 * again on every call. Each public method starts by calling buildStore. When resolution fails,
 * save falls back to clearing, getModel returns null and clear does nothing.
 */
package app.reauth2;

import com.quanerex.android.reauth_native_adapter.reauth_adapter.data.model.ReauthenticationModel;

import app.localstorage.LocalStorageFacade;
import app.reauth.ReauthLoggers;
import app.storage.StorableRepository;
import reauthapi.ReauthService;
import storage.result.LocalStorageResult;

public final class ReauthRepository2 implements ReauthService {

    /**
     * Resolves a new store on each call. The Success value is cast unchecked, so its element type
     * is not verified here.
     */
    private StorableRepository<ReauthenticationModel> buildStore() {
        LocalStorageResult result = LocalStorageFacade.resolveData(
                ReauthLoggers.Companion.getResultLogger(),
                ReauthLoggers.Companion.getAdapterLogger()
        );
        // A failed lookup yields no store
        if (result instanceof LocalStorageResult.Success) {
            return (StorableRepository<ReauthenticationModel>) ((LocalStorageResult.Success) result).getValue();
        }
        return null;
    }

    @Override
    public void save(ReauthenticationModel model) {
        // A null model is treated as a request to erase whatever is stored.
        if (model == null) {
            clear();
            return;
        }

        StorableRepository<ReauthenticationModel> store = buildStore();
        LocalStorageResult<ReauthenticationModel> result = null;

        if (store != null) {
            result = store.storeAsync(model);
        }

        // Null means either no store was resolved or storeAsync returned null. In both cases clear
        // runs, and clear resolves the store again on its own.
        if (result == null) {
            clear();
        }
    }

    @Override
    public ReauthenticationModel getModel() {
        StorableRepository<ReauthenticationModel> store = buildStore();

        if (store != null) {
            LocalStorageResult<ReauthenticationModel> result = store.get();
            // Any non-Success result gives null, the same as when no store is resolved.
            if (result instanceof LocalStorageResult.Success) {
                return (ReauthenticationModel) ((LocalStorageResult.Success<ReauthenticationModel>) result).getValue();
            }
        }
        return null;
    }

    @Override
    public void clear() {
        StorableRepository<ReauthenticationModel> store = buildStore();

        if (store != null) {
            // Clearing works only through runTransaction. Without a resolved store nothing
            // happens.
            store.runTransaction();
        }
    }
}
