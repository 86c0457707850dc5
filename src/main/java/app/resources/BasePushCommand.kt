package app.resources

/**
 * Abstract base that adds no members to PushCommand.
 */
abstract class BasePushCommand(
    pushCommand : PushCommand
) : PushCommand {

}
