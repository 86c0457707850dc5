package app.resources

/**
 * Abstract base that adds no members to ResourceSource.
 */
internal abstract class BasePushCommand(
    pushCommand : ResourceSource
) : ResourceSource {

}
