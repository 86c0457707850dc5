package app.resources

/**
 * Abstract base that adds no members to ResourceSource.
 */
abstract class BasePushCommand(
    pushCommand : ResourceSource
) : ResourceSource {

}
