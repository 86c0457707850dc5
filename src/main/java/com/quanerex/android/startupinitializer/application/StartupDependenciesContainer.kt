/*
 * Builds the startup tracking dependencies and the scope that startup tasks run in. The
 * configurable scope gets the tracking event handler, which is built over the same track buffer
 * that the processor is given. The processor hands its work to the exporter. Most members are
 * lazy, so each is created on first access. One exception handler is shared by both scopes.
 */
package com.quanerex.android.startupinitializer.application

import android.app.Application
import app.media.TrackValidator
import app.tracking.TrackingEventHandler
import events.EventChannel
import events.EventReceiver
import com.quanerex.android.startupinitializer.application.entity.Trace
import com.quanerex.android.startupinitializer.application.exporter.DefaultTrackExporter
import com.quanerex.android.startupinitializer.application.exporter.TrackExporter
import com.quanerex.android.startupinitializer.application.processor.DefaultTrackProcessor
import com.quanerex.android.startupinitializer.application.processor.TrackBuffer
import com.quanerex.android.startupinitializer.application.processor.TrackProcessor
import com.quanerex.android.startupinitializer.application.scope.ConfigurableMainScope
import com.quanerex.android.startupinitializer.application.scope.ConfigurableScope
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Minimal dependencies container for processing tracks
 *
 * It also provides a [CoroutineScope] to configure the initialization of your app
 **/
public class StartupDependenciesContainer internal constructor(application: Application) {

    private val validator by lazy { TrackValidator() }

    /**
     * Created eagerly, unlike its neighbours, because the event handler and the processor must
     * share this one instance.
     */
    private val trackStore = TrackBuffer()

    private val eventReceiver: EventChannel by lazy { EventReceiver() }

    private val eventSender by lazy { TrackingEventHandler(trackStore, eventReceiver) }

    /**
     * A cached pool creates threads on demand and reuses idle ones, so startup tasks can run in
     * parallel with no fixed thread cap.
     */
    private val executor by lazy { Executors.newCachedThreadPool(::newStartupThread) }

    private val exporter: TrackExporter by lazy { DefaultTrackExporter(validator, newTrace = Trace.defaultProvider) }

    // Rethrows uncaught task errors on the main thread
    private val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        CoroutineScope(context = Dispatchers.Main).launch { throw throwable }
    }

    /**
     * A [TrackProcessor] to process the tracks added to the [TrackBuffer]
     *
     * Processing errors are rethrown on the main thread
     **/
    public val processor: TrackProcessor by lazy {
        // Processing runs on Dispatchers.Default, not on the startup executor. Its failures go to
        // the same main-thread handler as the startup tasks.
        DefaultTrackProcessor(
            coroutineScope = CoroutineScope(context = Dispatchers.Default + exceptionHandler),
            exporter = exporter,
            buffer = trackStore
        )
    }

    /**
     * A [ConfigurableScope] whose tasks run on the startup executor
     **/
    public val configurableScope: ConfigurableScope by lazy {
        // Tasks launched here run on the cached pool through ExecutorDispatcher.
        ConfigurableMainScope(
            coroutineScope = CoroutineScope(
                context = ExecutorDispatcher(executor) + exceptionHandler
            ),
            application = application,
            eventSender = eventSender
        )
    }

    private companion object {

        fun newStartupThread(runnable: Runnable): Thread {
            // A new privileged factory is obtained for every thread. It copies the caller's access
            // control context and context class loader. Priority 10 equals Thread.MAX_PRIORITY.
            return Executors.privilegedThreadFactory().newThread(runnable)
                .also { thread ->
                    thread.priority = 10
                    // Every pool thread gets this same name.
                    thread.name = "Startup Application Thread"
                }
        }
    }
}
