/*
 * Receives runtime permission results from a component that forwards them.
 */
package com.quanerex.android.addresses.core.presentation.widgets

interface PermissionResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
}
