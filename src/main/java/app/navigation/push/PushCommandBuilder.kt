/*
 * Builds a navigation command for a deeplink by layering wrappers. It starts with a deeplink
 * command, and each with-step wraps the current command in a new one that adds a single value.
 * Callers chain the steps and then read command. The order of the calls sets the nesting, and the
 * last call made is outermost.
 */
package app.navigation.push

import android.net.Uri
import android.os.Bundle
import app.webkit.command.NavigationClientCommand
import app.navigation4.NavigationLauncher
import app.navigation4.ResultHolder
import app.resources.DeeplinkPushCommand
import app.resources.PushCommand
import push.command.BooleanPushCommand
import push.command.BundlePushCommand
import push.command.IntPushCommand
import push.command.StringPushCommand
import push.command.TransitionPushCommand
import app.navigation6.TabbarTransition

class PushCommandBuilder(private val pushController: NavigationLauncher, private val resultReceiver: ResultHolder, deeplink: Uri) {

    /**
     * Calling the same step twice wraps the command twice; it does not replace the value the
     * earlier call added.
     */
    var command: NavigationClientCommand = DeeplinkPushCommand(pushController, deeplink)
        private set

    fun withScreensGroup(screensGroup: String) {
        // The current command must implement PushCommand or the cast throws. This method
        // returns Unit, so it cannot be chained.
        command = StringPushCommand(pushController, command as PushCommand, screensGroup)
    }

    fun withBundle(bundle: Bundle): PushCommandBuilder {
        command = BundlePushCommand(pushController, command as PushCommand, bundle)
        return this
    }

    fun withFlag(flag: Boolean): PushCommandBuilder {
        command = BooleanPushCommand(pushController, command as PushCommand, flag)
        return this
    }

    /**
     * Unlike the other steps, this wrapper is given the result holder rather than the launcher.
     */
    fun withRequestCode(code: Int): PushCommandBuilder {
        command = IntPushCommand(resultReceiver, command as PushCommand, code)
        return this
    }

    fun withTransition(transition: TabbarTransition): PushCommandBuilder {
        command = TransitionPushCommand(pushController, command as PushCommand, transition)
        return this
    }
}
