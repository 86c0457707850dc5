package com.quanerex.android.local.storage.repository;

import java.io.Serializable;

/**
 * A kind of value that local storage keeps; files are kept as {@link FileStorableType}.
 */
public abstract class StorableType implements Serializable {
}
