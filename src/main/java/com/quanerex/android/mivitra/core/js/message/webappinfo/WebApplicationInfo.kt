/*
 * Holds web application metadata as a string map, seeded with the WebKit version and merged by
 * updateInfo; getInfo and getAppName read that same map.
 */
package com.quanerex.android.mivitra.core.js.message.webappinfo

class WebApplicationInfo(webkitVersion: String) {

    private val info: MutableMap<String, String> = mutableMapOf(
        Keys.WEBKIT_VERSION.value to webkitVersion
    )

    enum class Keys(val value: String) {
        APP_NAME("app_name"),
        APP_VERSION("app_version"),
        NORDIC_VERSION("nordic_version"),
        BRIDGE_VERSION("bridgejs_version"),
        WEBKIT_VERSION("webkit_version"),
        APP_SCOPE("app_scope")
    }

    fun getAppName() = info[Keys.APP_NAME.value].orEmpty()

    fun getInfo(): Map<String, String> = info

    fun updateInfo(newInfo: Map<String, String?>): WebApplicationInfo {
        // Null or empty values are dropped, so they never erase an existing entry; other values
        // overwrite by key.
        newInfo
            .filter { !it.value.isNullOrEmpty() }
            .forEach {
                info[it.key] = it.value.toString()
            }
        return this
    }

    companion object
}
