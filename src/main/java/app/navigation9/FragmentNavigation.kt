package app.navigation9

import android.os.Bundle
import app.navigation.commands.OpenFragmentCommand
import app.navigation.commands.Task
import app.navigation6.TabbarTransition
import app.navigation7.TabNavigationController
import com.quanerex.android.commons.core.AbstractFragment

/**
 * Substitute [OpenFragmentCommand] and provides it as well.
 */
class FragmentNavigation(
    /**
     * Receiver for navigation commands represented by the [Task]s that [resolve] method could return
     */
    private val navigationReceiver: TabNavigationController,

    /**
     * The class of the fragment to be opened
     */
    private val fragment: Class<out AbstractFragment>,

    /**
     * Extra param to be passed to the fragment.
     * This flag indicates if a new task has to be created as well.
     */
    private val newTask: Boolean,

    /**
     * Extra params to be passed to the fragment if needed.
     */
    private val extras: Bundle?,

    /**
     * Extra param to be passed to the fragment.
     * Tag will let to query or reset the fragment if it is in the back stack.
     */
    private val tag: String?,

    /**
     * In case a fragment is created, pass this extra param to it.
     * When add a fragment on TransactionType.REPLACE,
     * a transition can be set for making it visually acceptable.
     */
    private val transition: TabbarTransition
) : NavigationCommand {

    /**
     * Extras are passed through unchanged and may be null. Unlike UriNavigation, no bundle is
     * created and no deeplink args are added. Each call builds a new command.
     */
    override fun resolve(): Task {
        return OpenFragmentCommand(
            navigationReceiver,
            fragment,
            extras,
            newTask,
            tag,
            transition
        )
    }
}
