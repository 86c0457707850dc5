/*
 * Holds one params mode string, read through getParamsMode. Its only constructor throws, so
 * instances cannot be created through it.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class StorageSync implements Serializable {
    private static final long serialVersionUID = -6409844424695012666L;

    private String paramsMode;

    StorageSync(StorageSyncMarker placeholder) {
        throw null;
    }

    public String getParamsMode() {
        return paramsMode;
    }

    public static class StorageSyncMarker {
    }
}
