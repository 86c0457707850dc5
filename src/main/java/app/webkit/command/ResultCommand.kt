/*
 * Command that, when executed, hands the Bundle it was built with to the result holder through
 * setData.
 */
package app.webkit.command

import android.os.Bundle
import app.navigation4.ResultHolder

class ResultCommand(
    private val resultReceiver: ResultHolder,
    private val result: Bundle,
) : NavigationClientCommand {

    override fun execute() {
        resultReceiver.setData(result)
    }
}
