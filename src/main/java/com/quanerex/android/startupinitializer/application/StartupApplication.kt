package com.quanerex.android.startupinitializer.application

import com.google.android.play.core.splitcompat.SplitCompatApplication
import com.quanerex.android.startupinitializer.application.scope.ConfigurableScope
import kotlinx.coroutines.CompletableDeferred

/**
 * Superclass of your `Startup Application`.
 *
 * Automatically configures and provides a coroutines scope, stated by `onCreate`, suitable for start tasks
 *
 * Use [container] to obtain the [StartupDependenciesContainer].
 **/
public abstract class StartupApplication : SplitCompatApplication() {

    /**
     * A lazily created [StartupDependenciesContainer] of this application
     **/
    public val container: StartupDependenciesContainer by lazy { StartupDependenciesContainer(application = this) }

    override fun onCreate() {
        val container = this.container
        val configurableScope = container.configurableScope
        // super.onCreate() is not called directly; it is handed to the scope as a task tracked as
        // "super.onCreate" and attributed to STARTUP_INITIALIZER.
        configurableScope.configure(configurable = { super.onCreate() }) {
            setTrackableName("super.onCreate")
            setFuryApp(StartupFuryApp.STARTUP_INITIALIZER)
        }
        // Subclass tasks are added after the super.onCreate task and before the processor starts.
        configureScope(configurableScope)
        val processor = container.processor
        processor.process()
        // Set only after process() has returned.
        readyDeferred.complete(true)
    }

    /**
     * Configure async tasks to execute before being processed
     **/
    public abstract fun configureScope(scope: ConfigurableScope)

    /**
     * Mark as `true` when the configuration of `Application.onCreate()` finalizes
     **/
    public companion object {
        // Kept in the companion, so all instances share it and it completes once; later complete
        // calls return false and leave it true.
        private val readyDeferred = CompletableDeferred<Boolean>()
    }
}
