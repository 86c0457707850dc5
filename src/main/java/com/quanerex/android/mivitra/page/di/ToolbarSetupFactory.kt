/*
 * Creates a ToolbarSetup from the locator's fragment, URL query parameters and toolbar API, in
 * that constructor order; the same three services also feed the page toolbar controller.
 */
package com.quanerex.android.mivitra.page.di

import androidx.fragment.app.Fragment
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.page.ui.ToolbarSetup
import com.quanerex.android.mivitra.pagenativeactions.api.ToolBarApi
import uri.params.UrlQueryParams

internal object ToolbarSetupFactory : Function1<ServiceLocator, ToolbarSetup> {
    override fun invoke(module: ServiceLocator): ToolbarSetup = ToolbarSetup(
        module.getService(Fragment::class.java),
        module.getService(UrlQueryParams::class.java),
        module.getService(ToolBarApi::class.java)
    )
}
