/*
 * Runs a navigation Task and reports whether it finished; any Exception is logged to CrashTracker
 * with its message and turns into false instead of propagating.
 */
package webkit.navigation

import app.navigation.commands.Task
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

class NavigationCommandExecutor {
    fun execute(navigationCommand: Task): Boolean {
        return try {
            navigationCommand.execute()
            true
        } catch (exception: Exception) {
            CrashTracker.logException(TrackableException(exception.message, exception))
            false
        }
    }
}
