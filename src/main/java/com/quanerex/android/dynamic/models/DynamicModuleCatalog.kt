/*
 * Describes one dynamic module in the catalog. Only the name and the static link list are
 * required; every other field may be null.
 */
package com.quanerex.android.dynamic.models

import com.google.android.gms.common.annotation.KeepName

@KeepName
data class DynamicModuleCatalog(
    val moduleName: String,
    val dynamicLink: String?,
    val provider: String?,
    val moduleSites: List<String>?,
    val className: String?,
    val staticLinks: List<String>
)
