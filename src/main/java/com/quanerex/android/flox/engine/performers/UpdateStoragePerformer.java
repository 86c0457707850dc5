/*
 * Writes the event's storage map into the flox storage by mode: "merge" adds the entries through
 * addAll, and "replace" passes them to replaceAll.
 */
package com.quanerex.android.flox.engine.performers;

import com.quanerex.android.flox.engine.Flox;
import com.quanerex.android.flox.engine.event_data_models.UpdateStorageEventData;
import com.quanerex.android.flox.engine.flox_models.FloxEvent;
import com.quanerex.android.flox.engine.storage.FloxStorage;

import java.util.Map;

public class UpdateStoragePerformer implements EventPerformer<UpdateStorageEventData> {

    @Override
    public void perform(
            Flox flox, FloxEvent<UpdateStorageEventData> event, PerformerCallback callback) {
        UpdateStorageEventData data = event.getData();
        Map<String, Object> storageData = data.getStorageData();
        FloxStorage storage = flox.getStorage();
        String mode = data.getMode();
        // Mode matching is case-sensitive, so "Merge" matches neither branch.
        if ("merge".equals(mode)) {
            storage.addAll(storageData);
        } else if ("replace".equals(mode)) {
            storage.replaceAll(storageData);
        }
        if (null != callback) {
            callback.onComplete();
        }
    }
}
