/*
 * Singleton subtype of StorableType whose private constructor leaves INSTANCE as the class's only
 * instance.
 */
package com.quanerex.android.local.storage.repository;

public final class FileStorableType extends StorableType {

    public static final FileStorableType INSTANCE = new FileStorableType();

    private FileStorableType() {
        super();
    }
}
