package appconfig

import app.drasavel.TokenProvider
import app.logging.Logger
import app.logging.StdoutLogger
import errors.ErrorReporter
import errors.NoopErrorTracker
import monitoring.AppMonitor
import tracing.NoopTracer
import tracing.AMTracer
import tracking2.NoopAppMonitor
import tracking2.TrackingDataSource

/**
 * The app's config and the monitoring services that the parts read. The start sets [config];
 * the services are the inert ones until a start replaces them.
 */
object AppConfigHolder : AppMonitor {

    @JvmStatic
    lateinit var config: AppConfig

    @JvmStatic
    var errorReporter: ErrorReporter = NoopErrorTracker()

    @JvmStatic
    var logger: Logger = StdoutLogger()

    @JvmStatic
    var tracer: AMTracer = NoopTracer()

    @JvmStatic
    var trackingDataSource: TrackingDataSource = NoopAppMonitor()

    /** The new session id source; the start sets it, read only when the migration flag is on. */
    @JvmStatic
    lateinit var sessionManager: TokenProvider

    /** The monitor that the flox trackers send their records through: this holder's services. */
    @JvmStatic
    val appMonitor: AppMonitor
        get() = this

    override fun logService(): Logger = logger
}
