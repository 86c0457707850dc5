/*
 * A process-wide in-memory module catalog. refreshModules adds entries to an insertion-ordered
 * set. Lookups by module name or by static link return the first match as a success, or a failure
 * whose UnknownModuleException message lists all registered module names. All access synchronizes
 * on the object.
 */
package com.quanerex.android.dynamic.core

import com.google.android.gms.common.annotation.KeepName
import com.quanerex.android.dynamic.exceptions.UnknownModuleException
import com.quanerex.android.dynamic.models.DynamicModuleCatalog
import app.result3.Result2

@KeepName
object InMemoryDynamicModules : DynamicModules {

    /**
     * Set semantics drop equal entries, and refresh never removes old ones, so earlier entries win
     * lookups over later ones.
     */
    private val registeredModules = linkedSetOf<DynamicModuleCatalog>()

    override fun refreshModules(dynamicModules: List<DynamicModuleCatalog>) {
        synchronized(this) {
            registeredModules.addAll(dynamicModules)
        }
    }

    override fun getModuleByName(name: String): Result2<DynamicModuleCatalog> =
        synchronized(this) {
            registeredModules.firstOrNull { it.moduleName == name }?.let {
                Result2.success(it)
            } ?: run {
                Result2.failure(UnknownModuleException(registeredModules.joinToString { it.moduleName }))
            }
        }

    override fun getModuleByStaticLink(staticLink: String): Result2<DynamicModuleCatalog> =
        synchronized(this) {
            registeredModules.firstOrNull { it.staticLinks.contains(staticLink) }?.let {
                Result2.success(it)
            } ?: run {
                Result2.failure(UnknownModuleException(registeredModules.joinToString { it.moduleName }))
            }
        }
}
