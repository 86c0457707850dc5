/*
 * Captures everything needed to push a fragment: its class, arguments, back-stack flag, tag and
 * transition. It forwards them unchanged to the tab controller when executed, passing the class
 * rather than an instance.
 */
package app.navigation.commands

import android.os.Bundle
import com.quanerex.android.commons.core.AbstractFragment
import app.navigation7.TabNavigationController
import app.navigation6.TabbarTransition

class OpenFragmentCommand(
    private val receiver: TabNavigationController,
    private val fragment: Class<out AbstractFragment>,
    private var bundle: Bundle?,
    private val addToBackStack: Boolean,
    private val tag: String?,
    private val transition: TabbarTransition
) : Task {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun execute() {
        return receiver.pushFragment(fragment, bundle, addToBackStack, tag, transition)
    }

}
