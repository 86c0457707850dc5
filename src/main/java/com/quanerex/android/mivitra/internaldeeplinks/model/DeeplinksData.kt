/*
 * Serializable deeplink entry with nullable path, alias and subdomain, whose params default to an
 * empty map.
 */
package com.quanerex.android.mivitra.internaldeeplinks.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

@Model
data class DeeplinksData(
    val path: String?,
    val params: HashMap<String, String> = HashMap(),
    val alias: String?,
    val subdomain: String?
) : Serializable
