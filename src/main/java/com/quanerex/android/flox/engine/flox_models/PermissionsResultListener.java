package com.quanerex.android.flox.engine.flox_models;

/**
 * Callback for permission results.
 */
public interface PermissionsResultListener {
    /**
     * Called with the result of a permissions request.
     * @param permissions array of string containing the permission names
     * @param grantedResults array of integers with the info if permission were granted or denied.
     */
    void onPermissionsResult(final String[] permissions, final int[] grantedResults);
}
