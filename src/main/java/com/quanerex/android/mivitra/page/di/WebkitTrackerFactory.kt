package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import app.webkit.tracking2.WebkitTracker
import com.quanerex.android.drasavel.Drasavel

object WebkitTrackerFactory : (ServiceLocator) -> WebkitTracker {
    override fun invoke(factory: ServiceLocator): WebkitTracker {
        // Takes Drasavel from the locator, not from Drasavel.getInstance() directly.
        return WebkitTracker(
            factory.getService(Drasavel::class.java)
        )
    }
}
