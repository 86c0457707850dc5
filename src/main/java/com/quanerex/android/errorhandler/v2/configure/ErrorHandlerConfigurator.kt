/*
 * Sets up the error handler: it configures the dependency provider first. Then, only when trace
 * saving and sending is enabled for the context, it ties a batch executor to activity lifecycle
 * callbacks and clears stored traces in the background.
 */
package com.quanerex.android.errorhandler.v2.configure

import android.app.Application
import android.content.Context
import com.quanerex.android.configuration.manager.Configurable
import com.quanerex.android.errorhandler.v2.ErrorHandlerApplicationLifecycle
import com.quanerex.android.errorhandler.v2.di.DependencyProvider
import kotlinx.coroutines.launch
import support.ErrorHandlingScope

/**
 * Configurator class for the ErrorHandler module.
 * Takes care of setting up ErrorHandler and the dependencies that need initialization before usage.
 */
class ErrorHandlerConfigurator(config: ErrorConfigurationDefaults) : Configurable {

    private val scope = ErrorHandlingScope("ErrorHandlerConfigurator")

    override fun configure(context: Context) {
        DependencyProvider.configure(null)
        val isSaveAndSendTracesAvailable = DependencyProvider.isSaveAndSendTracesEnabled(context)

        if (isSaveAndSendTracesAvailable) {
            // Lifecycle callbacks can be registered only on an Application, so with any other
            // Context no batch executor is created or hooked up.
            if (context is Application) {
                val batchExecutor = DependencyProvider.createBatchExecutor(context)
                context.registerActivityLifecycleCallbacks(ErrorHandlerApplicationLifecycle(batchExecutor))
            }
        }

        if (isSaveAndSendTracesAvailable) {
            val traceActions = DependencyProvider.createTraceActions(context)
            // The cleanup is launched in the scope, so configure returns without waiting for it to
            // finish.
            scope.launch {
                traceActions.clean()
            }
        }
    }
}
