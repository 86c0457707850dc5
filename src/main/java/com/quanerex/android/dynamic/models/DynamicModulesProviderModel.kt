/*
 * Pairs a module name with the name of the provider that supplies it.
 */
package com.quanerex.android.dynamic.models

import com.google.android.gms.common.annotation.KeepName

@KeepName
data class DynamicModulesProviderModel(
    val moduleName: String,
    val dynamicModuleProvider: String
)
