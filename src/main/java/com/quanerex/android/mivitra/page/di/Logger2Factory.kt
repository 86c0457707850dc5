/*
 * Answers requests for Logger2 with a new DefaultWebKitCrashReporter, without consulting the
 * locator.
 */
package com.quanerex.android.mivitra.page.di

import app.common.di.ServiceLocator
import logging.DefaultWebKitCrashReporter
import logging.Logger2

internal object Logger2Factory : (ServiceLocator) -> Logger2 {
    override fun invoke(locator: ServiceLocator) = DefaultWebKitCrashReporter()
}
