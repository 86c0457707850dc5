/*
 * Gathers the string resource ids of the error screens: a footer, a button label, and a title and
 * subtitle for each of the network and server errors.
 */
package com.quanerex.android.errorhandler.v2

/**
 * String resources of the error screens.
 */
object ErrorHandlerResources {
    val descriptionFooter = R.string.errorhandler_description_footer
    val coreButtonLabel = R.string.errorhandler_core_button_label
    val coreNetworkTitle = R.string.errorhandler_core_network_title
    val coreNetworkSubtitle = R.string.errorhandler_core_network_subtitle
    val coreServerTitle = R.string.errorhandler_core_server_title
    val coreServerSubtitle = R.string.errorhandler_core_server_subtitle
}
