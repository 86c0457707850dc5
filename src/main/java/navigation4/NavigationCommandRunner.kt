package navigation4

import app.webkit.command.NavigationClientCommand
import com.quanerex.android.commons.crashtracking.CrashTracker
import com.quanerex.android.commons.crashtracking.TrackableException

class NavigationCommandRunner {
    infix fun runCommand(navigationClientCommand: NavigationClientCommand): Boolean {
        return try {
            navigationClientCommand.execute()
            true
        } catch (exception: Exception) {
            // An exception without a message is not reported, and the command still reports false.
            exception.message?.let { CrashTracker.logException(TrackableException(it, exception)) }
            false
        }
    }
}
