/*
 * Holds a custom-web-view flag and a class name, which toMap exports as string pairs.
 */
package webview.extras

internal data class CustomExtras(val isCustomWebView: Boolean, val className: String) {

    fun toMap(): Map<String, String> = mapOf(
        "custom_webview" to isCustomWebView.toString(),
        "name_class" to className
    )

    companion object
}
