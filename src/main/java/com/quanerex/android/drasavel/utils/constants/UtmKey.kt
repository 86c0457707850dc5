package com.quanerex.android.drasavel.utils.constants

/**
 * The query parameter names of campaign attribution; [instance] is the name as it appears in a URL.
 */
enum class UtmKey(val instance: String) {
    UTM_SOURCE_KEY("utm_source"),
    UTM_MEDIUM_KEY("utm_medium"),
    UTM_CAMPAIGN_KEY("utm_campaign"),
    UTM_TERM_KEY("utm_term"),
    UTM_CONTENT_KEY("utm_content"),
}
