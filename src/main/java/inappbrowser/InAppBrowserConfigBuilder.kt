/*
 * Turns a URI's query parameters into an InAppBrowserConfig holding the url, a top bar colour, and
 * the show_title and keep_on_stack flags. A hex colour is used as given; any other value is
 * treated as a resource name and resolved through the context. If there is no value, or the name
 * cannot be resolved, the theme's top bar colour is used.
 */
package inappbrowser

import delegates.ErrorMappers
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import app.color.getColor
import app.color.resolveColorHex
import app.resources5.AttrRes
import validation.isHexColor

class InAppBrowserConfigBuilder(private val uri: Uri?, context: Context) {
    private val context: Context? by ErrorMappers.of(context)

    fun getUri(): Uri? = uri

    fun build(): InAppBrowserConfig = InAppBrowserConfig(
        getUrl(), resolveTopBarColor(), shouldShowTitle(), shouldKeepOnStack()
    )

    private fun getUrl() = uri?.getQueryParameter("url")

    private fun resolveTopBarColor(): String? {
        val color = uri?.getQueryParameter("topbar_color")
        return validateColor(color) ?: resolveColor(color)
    }

    /**
     * Only the exact string "true" shows the title; a missing value or any other value means
     * false.
     */
    private fun shouldShowTitle() = uri?.getQueryParameter("show_title")?.let { it == "true" } ?: false

    /**
     * Unlike the title flag, a missing parameter keeps the page on the stack; any value other than
     * "true" turns this off.
     */
    private fun shouldKeepOnStack() = uri?.getQueryParameter("keep_on_stack")?.let { it == "true" } ?: true

    private fun validateColor(color: String?): String? {
        return if (color != null && color.isHexColor()) {
            return color
        } else {
            null
        }
    }

    /**
     * Returns null when no context is available. An unresolvable name throws NotFoundException,
     * which falls back to the default colour.
     */
    private fun resolveColor(color: String?): String? {
        return context?.let { context ->
            try {
                if (color != null) {
                    resolveColorResource(context, color)
                } else {
                    getDefaultColorHex(context)
                }
            } catch (resourceNotFoundException: Resources.NotFoundException) {
                getDefaultColorHex(context)
            }
        }
    }

    private fun resolveColorResource(context: Context, resource: String): String? {
        val hexColor = resolveColorHex(context, resource)
        return if (hexColor != null) {
            hexColor.removePrefix("#")
        } else {
            throw Resources.NotFoundException()
        }
    }

    private fun getDefaultColorHex(context: Context): String {
        // Formats the colour as eight hex digits including alpha, so 0xFF112233 becomes "FF112233"
        // once the # is removed.
        val color = String.format("#%08X", getColor(context, AttrRes.topBarColor))
        return color.removePrefix("#")
    }

    companion object
}
