package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.FragmentActivity
import app.common.di.ServiceLocator
import app.uri.ImageUriCreator
import app.webkit.factory.ZendaRaActions
import com.quanerex.android.mivitra.page.ui.PageFileChooserLauncher
import com.quanerex.android.mivitra.pagenativeactions.api.PermissionsNativeApi
import kotlinx.coroutines.j0_2

/**
 * All five collaborators, including the activity and the j0_2 instance, are looked up per call.
 * Each must be registered before the launcher is requested.
 */
internal object PageFileChooserLauncherFactory : (ServiceLocator) -> PageFileChooserLauncher {
    override fun invoke(locator: ServiceLocator) = PageFileChooserLauncher(
        activity = locator.getService(FragmentActivity::class.java),
        zendaRaActions = locator.getService(ZendaRaActions::class.java),
        imageUriCreator = locator.getService(ImageUriCreator::class.java),
        permissionsNativeApi = locator.getService(PermissionsNativeApi::class.java),
        executeCommand2 = locator.getService(j0_2::class.java)
    )
}
