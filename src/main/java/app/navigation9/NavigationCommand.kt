package app.navigation9

import app.navigation.commands.Task

/**
 * Works out, from the navigation state, the task that performs one navigation.
 */
interface NavigationCommand {
    fun resolve(): Task
}
