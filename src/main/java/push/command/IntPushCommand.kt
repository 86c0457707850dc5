/*
 * Wraps a PushCommand so that an integer code is set on the ResultHolder before the wrapped
 * command executes.
 */
package push.command

import app.navigation4.ResultHolder
import app.resources.BasePushCommand
import app.resources.PushCommand

class IntPushCommand(
    private val resultReceiver: ResultHolder,
    private val pushCommand: PushCommand,
    private val intValue: Int
) : BasePushCommand(pushCommand) {
    override fun execute() {
        resultReceiver.setCode(intValue)
        pushCommand.execute()
    }
}
