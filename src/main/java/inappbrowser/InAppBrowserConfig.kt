/*
 * Holds the URL, top bar colour and display flags for an in-app browser.
 */
package inappbrowser

data class InAppBrowserConfig(
    val url: String?,
    val color: String?,
    val showTitle: Boolean,
    val keepOnStack: Boolean
)
