package errorres

import com.quanerex.android.errorhandler.v2.ErrorHandlerResources
import com.quanerex.android.errorhandler.v2.R

/**
 * String resources of the first error handler's screens; those it shares with the second come
 * from [ErrorHandlerResources].
 */
object ErrorStrings {
    @JvmField val networkTitle = ErrorHandlerResources.coreNetworkTitle
    @JvmField val networkMessage = ErrorHandlerResources.coreNetworkSubtitle
    @JvmField val serverTitle = ErrorHandlerResources.coreServerTitle
    @JvmField val serverMessage = ErrorHandlerResources.coreServerSubtitle
    @JvmField val retryButton = ErrorHandlerResources.coreButtonLabel
    @JvmField val simpleNetworkTitle = R.string.errorhandler_simple_network_title
    @JvmField val simpleServerTitle = R.string.errorhandler_simple_server_title
}
