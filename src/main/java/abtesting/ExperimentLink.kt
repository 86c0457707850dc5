package abtesting

import android.net.Uri

/**
 * The query of an A/B split link: which experiment picks the target, the link used when none is
 * picked, and the values that fill the target's ${name} placeholders.
 */
class ExperimentLink(private val uri: Uri?) {

    val experimentId: String = uri?.getQueryParameter("experiment_id").orEmpty()

    val defaultLink: String = uri?.getQueryParameter("default_link") ?: "shopapp://home"

    val linkSuffix: String = uri?.getQueryParameter("link_suffix").orEmpty()

    /**
     * Placeholders without a query parameter of their name stay in the link.
     */
    fun replacePlaceholders(link: String): String =
        PLACEHOLDER.replace(link) { match -> uri?.getQueryParameter(match.groupValues[1]) ?: match.value }

    private companion object {
        val PLACEHOLDER = Regex("""\$\{([^}]+)\}""")
    }
}
