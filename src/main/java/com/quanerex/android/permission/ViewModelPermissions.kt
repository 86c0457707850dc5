/*
 * Lets callback-style callers run the permission check without handling coroutines, by launching
 * it in viewModelScope.
 */
package com.quanerex.android.permission

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ViewModelPermissions(
    private val permissionListCheckerUseCase: PermissionListCheckerUseCase
) : ViewModel() {

    fun getNotGrantedPermissionsList(
        permissions: Array<out String>,
        context: Context,
        callback: (List<String>) -> Unit
    ) {
        // If the ViewModel is cleared before the check finishes, the coroutine is cancelled and
        // the callback is never called; otherwise the callback runs on the main thread.
        viewModelScope.launch {
            callback(
                async {
                    permissionListCheckerUseCase.getNotGrantedPermissionsList(permissions, context)
                }.await()
            )
        }
    }
}
