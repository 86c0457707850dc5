/*
 * Turns the page's Uri into a list of native action requests by parsing its webkit actions,
 * handing the webkit logger to the parser; the Uri is fetched with getService.
 */
package com.quanerex.android.mivitra.page.di

import android.net.Uri
import app.common.di.ServiceLocator
import com.quanerex.android.mivitra.core.action.NativeActionRequest
import deeplink.util.parseWebkitActions
import webkit.logging.WebkitLogger

internal object NativeActionRequestsFactory : (ServiceLocator) -> List<NativeActionRequest> {
    override fun invoke(locator: ServiceLocator) =
        locator.getService(Uri::class.java).parseWebkitActions(locator.getService(WebkitLogger::class.java))
}
