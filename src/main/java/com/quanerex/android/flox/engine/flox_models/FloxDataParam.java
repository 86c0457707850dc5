/*
 * Serializable parameter descriptor holding a key, a storage key and an untyped value. It has
 * getters for key and storage key only, and a toString that prints all three. The only constructor
 * takes a FloxDataParamBuilder, which declares no members.
 */
package com.quanerex.android.flox.engine.flox_models;

import com.quanerex.android.commons.serialization.annotations.Model;

import java.io.Serializable;

@Model
public class FloxDataParam implements Serializable {
    private static final long serialVersionUID = -5553355697478898333L;

    /**
     * the parameter key
     */
    private String key;

    /**
     * the storage key
     */
    private String storageKey;

    private Object value;

    public FloxDataParam(final FloxDataParamBuilder builder) {
        // not supported: always throws
        throw null;
    }

    public String getKey() {
        return key;
    }

    public String getStorageKey() {
        return storageKey;
    }

    /**
     * Null fields print as null inside the quotes, e.g. FloxDataParam{key='id', storageKey='null',
     * value=null} when only key holds "id".
     */
    @Override
    public String toString() {
        return "FloxDataParam{" +
            "key='" + key + '\'' +
            ", storageKey='" + storageKey + '\'' +
            ", value=" + value +
            '}';
    }

    public static final class FloxDataParamBuilder {
    }
}
