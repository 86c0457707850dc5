/*
 * Maps a bridge method name to a fresh handler: the two zip code topics get their own handler
 * classes. Any other name, with null turned into an empty string, is passed to CommandFactory.
 */
package zipcode.bridge

import app.bridge.CommandFactory
import app.bridge.handlers.BridgeHandler
import app.bridge.handlers.BridgeCommandHandler

class ZipCodeHandlerFactory {

    fun createHandler(method: String?): BridgeCommandHandler {
        return when {
            method == RetrieveZipCodeHandler.TOPIC -> {
                RetrieveZipCodeHandler()
            }

            method == FlowControlHandler.TOPIC -> {
                FlowControlHandler()
            }

            else -> {
                CommandFactory.create(method ?: "")
            }
        }
    }

    companion object
}
