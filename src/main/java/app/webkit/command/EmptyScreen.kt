package app.webkit.command

/**
 * The command for a link that leads nowhere: running it changes no screen.
 */
class EmptyScreen : NavigationClientCommand {
    override fun execute() = Unit
}
