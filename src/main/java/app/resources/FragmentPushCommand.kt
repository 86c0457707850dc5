/*
 * Command that, when executed, asks the NavigationLauncher to open the AbstractFragment subclass
 * fixed at construction; it hands over the class itself, not an instance of it.
 */
package app.resources

import app.navigation4.NavigationLauncher
import com.quanerex.android.commons.core.AbstractFragment

internal class FragmentPushCommand(
    private val pushController: NavigationLauncher,
    private val fragment: Class<out AbstractFragment>
) : PushCommand {

    override fun execute() {
        return pushController.openFragment(fragment)
    }
}
