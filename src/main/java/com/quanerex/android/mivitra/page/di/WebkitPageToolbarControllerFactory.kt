/*
 * Creates a WebkitPageToolbarController from the fragment, URL query parameters and toolbar API in
 * the locator; the arguments and their order match those of the ToolbarSetup factory.
 */
package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.Fragment
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.ui.WebkitPageToolbarController
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import uri.params.UrlQueryParams

internal object WebkitPageToolbarControllerFactory : Function1<ServiceLocator, WebkitPageToolbarController> {
    override fun invoke(module: ServiceLocator): WebkitPageToolbarController = WebkitPageToolbarController(
        module.getService(Fragment::class.java),
        module.getService(UrlQueryParams::class.java),
        module.getService(ToolBarApi::class.java)
    )
}
