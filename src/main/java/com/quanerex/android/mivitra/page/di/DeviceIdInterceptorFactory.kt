package com.quanerex.android.mivitra.page.di

import android.content.Context
import app.common.di.ServiceLocator
import com.quanerex.android.drasavel.storage.DrasavelStorageManager
import com.quanerex.android.mivitra.page.interceptors.beforeloadurl.DeviceIdInterceptor

/**
 * Builds the interceptor around the shared storage-manager instance, so a Context must be
 * registered before this runs.
 */
internal object DeviceIdInterceptorFactory : (ServiceLocator) -> DeviceIdInterceptor {
    override fun invoke(locator: ServiceLocator) = DeviceIdInterceptor(
        storageManager = DrasavelStorageManager.getInstance(locator.getService(Context::class.java))
    )
}
