package webkitconfig

import app.webkit.appconfig.WebkitPageConfig

/**
 * A screen or fragment that hands its own page config to the web pages it hosts.
 */
interface WebkitPageConfigProvider {
    fun getPageConfig(): WebkitPageConfig
}
