/*
 * Lookup contract for the dynamic module catalog: replace the module list, then find entries by
 * name or by static link as Result2 values.
 */
package com.quanerex.android.dynamic.core

import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import app.result3.Result2

interface DynamicModules {
    fun refreshModules(modules: List<DynamicModuleCatalog>)
    fun getModuleByName(name: String): Result2<DynamicModuleCatalog>
    fun getModuleByStaticLink(staticLink: String): Result2<DynamicModuleCatalog>
}
