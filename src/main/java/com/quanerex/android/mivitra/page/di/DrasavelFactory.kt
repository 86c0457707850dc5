package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import com.quanerex.android.drasavel.Drasavel

object DrasavelFactory : (ServiceLocator) -> Drasavel {
    override fun invoke(factory: ServiceLocator): Drasavel {
        // Delegates to Drasavel.getInstance() instead of constructing a new Drasavel.
        return Drasavel.getInstance()
    }
}
