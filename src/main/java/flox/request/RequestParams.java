package flox.request;

import android.text.TextUtils;

import com.quanerex.android.flox.engine.event_data_models.request.FloxRequestParameter;
import com.quanerex.android.flox.engine.event_data_models.request.RequestEventData;
import com.quanerex.android.flox.engine.storage.FloxStorage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless operations for parameter collection and url resolution of request events.
 */
final class RequestParams {

    /**
     * Build body with the content of data.body and the body params, optionally including
     * the whole storage
     *
     * @param requestEventData data to build params
     * @param storage storage to include params
     * @param includeStorageAll indicate if attach all storage to body request
     * @return body with needed params and storage
     */
    static Map<String, Object> buildParams(final RequestEventData requestEventData, final FloxStorage storage, final boolean includeStorageAll) {
        final Map<String, Object> result = new HashMap<>();

        if (requestEventData != null) {
            if (requestEventData.getBody() != null) {
                // The raw body goes in first, so a body param with the same key replaces the
                // body's entry.
                result.putAll(requestEventData.getBody());
            }
            result.putAll(collectParams(requestEventData.getBodyParams(), storage, includeStorageAll));
        }

        return result;
    }

    /**
     * Build url with replaced values, dropping a leading backslash
     *
     * @param path url with placeholders
     * @param params replacement params
     * @param storage storage to use if param not has a value
     * @return resolved url
     */
    static String resolveUrl(String path, final Iterable<FloxRequestParameter> params, final FloxStorage storage) {
        // Drops one leading backslash only. For example, "\/items/{id}" becomes "/items/{id}".
        if (path != null && !path.isEmpty() && path.charAt(0) == '\\') {
            path = path.substring(1);
        }
        // Without params the path is returned as is. With params the path must be non-null,
        // because replace is called on it.
        if (params == null) {
            return path;
        }

        String resolvedValue;
        for (final FloxRequestParameter param : params) {
            final String storageKey = param.getStorageKey();
            if (TextUtils.isEmpty(storageKey)) {
                // A param without a storage key uses its own value. A null value or storage miss
                // becomes the text "null". replace substitutes every "{key}" occurrence: key "id"
                // with value 42 turns "/a/{id}/b/{id}" into "/a/42/b/42".
                resolvedValue = String.valueOf(param.getValue());
            } else {
                resolvedValue = String.valueOf(storage.get(storageKey));
            }
            path = path.replace("{" + param.getKey() + "}", resolvedValue);
        }
        return path;
    }

    /**
     * Collect all indicated params or values
     *
     * @param params parameter to be retrieved
     * @param storage storage to use if param not has a value
     * @param storageSyncAll include all storage content in result
     * @return result map with params
     */
    static Map<String, Object> collectParams(final Collection<FloxRequestParameter> params, final FloxStorage storage, final boolean storageSyncAll) {
        final Map<String, Object> result = new HashMap<>();

        // The whole storage goes in first, so explicit params put afterwards override storage
        // entries with the same key.
        if (storageSyncAll) {
            result.putAll(storage.getAll());
        }

        if (params == null) {
            return result;
        }

        Object value;
        String storageKey;
        for (final FloxRequestParameter param : params) {
            value = param.getValue();
            storageKey = param.getStorageKey();
            // Storage is read only when the param has no value of its own. When the whole storage
            // is already included and the key equals the storage key, the entry is already
            // present, so the lookup is skipped. Params that still resolve to null are left out.
            if (value == null && storageKey != null && !(storageSyncAll && param.getKey().equals(storageKey))) {
                value = storage.get(storageKey);
            }
            if (value != null) {
                result.put(param.getKey(), value);
            }
        }
        return result;
    }

    /**
     * Collect parameters without including the whole storage
     *
     * @param params parameters
     * @param storage storage for takeout mapped values
     * @return result map
     */
    static Map<String, Object> collectParamsNoStorage(final Collection<FloxRequestParameter> params, final FloxStorage storage) {
        return RequestParams.collectParams(params, storage, false);
    }
}
