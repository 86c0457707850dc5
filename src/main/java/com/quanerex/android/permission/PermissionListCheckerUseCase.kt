/*
 * Checks runtime permissions against the given context and returns the ones that are not granted,
 * in the order they were passed.
 */
package com.quanerex.android.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PermissionListCheckerUseCase(private val dispatcher: CoroutineDispatcher = Dispatchers.Main) {

    suspend fun getNotGrantedPermissionsList(
        permissions: Array<out String>,
        context: Context
    ): List<String> {
        val permissionsNotGranted = mutableListOf<String>()
        // Runs on the injected dispatcher, which is Main by default. The list is filled inside and
        // read only after withContext returns, so an empty input array yields an empty list.
        withContext(dispatcher) {
            permissions.forEach { permission ->
                val hasPermission =
                    ContextCompat.checkSelfPermission(context, permission) ==
                        PackageManager.PERMISSION_GRANTED
                if (!hasPermission) permissionsNotGranted.add(permission)
            }
        }
        return permissionsNotGranted
    }
}
