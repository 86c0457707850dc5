package monitoring

import app.logging.Logger

/**
 * The app's monitoring services that a part sends its records to.
 */
interface AppMonitor {
    fun logService(): Logger
}
