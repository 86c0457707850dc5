/*
 * Builds ViewModelPermissions with a default PermissionListCheckerUseCase whenever a
 * ViewModelProvider asks for it.
 */
package com.quanerex.android.permission

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelPermissionsFactory : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ViewModelPermissions or any supertype of it, such as ViewModel; any other class
        // throws IllegalArgumentException.
        return if (modelClass.isAssignableFrom(ViewModelPermissions::class.java)) {
            ViewModelPermissions(
                PermissionListCheckerUseCase()
            ) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}
