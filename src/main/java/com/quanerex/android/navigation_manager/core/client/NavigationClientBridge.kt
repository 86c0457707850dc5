package com.quanerex.android.navigation_manager.core.client

import app.components.NavigationClient

/**
 * The tab-bar shell's navigation client, as web page screens name it: the shell itself.
 */
typealias NavigationClientBridge = NavigationClient
