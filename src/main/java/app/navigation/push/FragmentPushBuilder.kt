/*
 * Wraps a fragment class in a push command for the given launcher; callers read the command
 * through the property, which only this class can reassign.
 */
package app.navigation.push

import app.webkit.command.NavigationClientCommand
import com.quanerex.android.commons.core.AbstractFragment
import app.navigation4.NavigationLauncher
import app.navigation4.ResultHolder
import app.resources.FragmentPushCommand

class FragmentPushBuilder(
    private val pushController: NavigationLauncher,
    private val resultReceiver: ResultHolder,
    fragment: Class<out AbstractFragment>
) {

    var command: NavigationClientCommand = FragmentPushCommand(pushController, fragment)
        private set
}
