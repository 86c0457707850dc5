/*
 * Builds a map from each data parameter's key to the value stored under its storage key, skipping
 * null parameters, empty keys and missing values.
 */
package flox;

import com.quanerex.android.flox.engine.flox_models.FloxDataParam;
import com.quanerex.android.flox.engine.storage.FloxStorage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FloxDataCollector {

    public static Map<String, Object> collectStoredData(final List<FloxDataParam> dataParams,
            final FloxStorage storage) {

        final Map<String, Object> contextData = new HashMap<>();

        // A null dataParams list throws NullPointerException, and when two parameters share a key,
        // the later stored value replaces the earlier one.
        for (final FloxDataParam dataParam : dataParams) {
            final String dataParamKey = dataParam == null ? null : dataParam.getKey();
            if (!(dataParamKey == null || dataParamKey.isEmpty())) {
                final Serializable storageData = storage.get(dataParam.getStorageKey());
                if (storageData != null) {
                    contextData.put(dataParam.getKey(), storageData);
                }
            }
        }

        return contextData;
    }
}
