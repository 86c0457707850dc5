/*
 * Serializable deeplink entry: optional path, alias and subdomain plus string parameters.
 */
package com.quanerex.android.mivitra.page.deafultqueryparams.model

import com.quanerex.android.commons.serialization.annotations.Model
import java.io.Serializable

/**
 * params defaults to an empty map when omitted.
 */
@Model
data class DeeplinksData(
    val path: String?,
    val params: HashMap<String, String> = hashMapOf(),
    val alias: String?,
    val subdomain: String?
) : Serializable
