package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.FragmentActivity
import app.common.di.ServiceLocator
import app.uri.ImageUriCreator
import app.webkit.factory.ZendaRaActions
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import kotlinx.coroutines.CoroutineScope

/**
 * All five collaborators, including the activity and the coroutine scope, are looked up per call.
 * Each must be registered before the launcher is requested.
 */
internal object PageFileChooserLauncherFactory : (ServiceLocator) -> PageFileChooserLauncher {
    override fun invoke(locator: ServiceLocator) = PageFileChooserLauncher(
        activity = locator.getService(FragmentActivity::class.java),
        navigation = locator.getService(ZendaRaActions::class.java),
        imageUriBuilder = locator.getService(ImageUriCreator::class.java),
        permissionsNativeApi = locator.getService(PermissionsNativeApi::class.java),
        scope = locator.getService(CoroutineScope::class.java)
    )
}
