package com.quanerex.android.errorhandler.v2.tracks.data.database;

/**
 * A holder of the type converter classes that Room requires for one key.
 */
public interface ClassListProvider {
}
