/*
 * Callback interface with a single action that takes no arguments and returns nothing.
 */
package com.quanerex.android.permission;

@Deprecated(since = "19", forRemoval = true)
public interface PermissionCallback {

    void execute();
}
