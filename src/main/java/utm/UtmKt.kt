/*
 * Builds UtmParams from a string map by matching each key against the UtmKey constants. Keys with
 * no match are skipped, and fields whose key is absent stay null.
 */
package utm

import com.quanerex.android.drasavel.utils.constants.UtmKey

fun Map<String, String>.toUtmParams(): UtmParams {
    var source: String? = null
    var medium: String? = null
    var campaign: String? = null
    var term: String? = null
    var content: String? = null

    // Map keys are unique, so each field is assigned at most once.
    entries.forEach { (key, value) ->
        when (key) {
            UtmKey.UTM_SOURCE_KEY.instance -> source = value
            UtmKey.UTM_CONTENT_KEY.instance -> content = value
            UtmKey.UTM_TERM_KEY.instance -> term = value
            UtmKey.UTM_MEDIUM_KEY.instance -> medium = value
            UtmKey.UTM_CAMPAIGN_KEY.instance -> campaign = value
        }
    }

    return UtmParams(
        source = source,
        medium = medium,
        campaign = campaign,
        term = term,
        content = content
    )
}
