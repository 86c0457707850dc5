/*
 * Holds one process-wide list of team catalogs, seeded from DefaultCatalogsProvider the first time
 * it is used. registerCatalogs merges new catalogs into that list and rebuilds applicationCatalog
 * over it. Reading applicationCatalog before the first registerCatalogs call throws
 * UninitializedPropertyAccessException.
 */
package com.quanerex.android.localstorage.configurator

import com.quanerex.android.local.storage.catalog.ApplicationCatalog
import com.quanerex.android.local.storage.catalog.DefaultApplicationCatalog
import com.quanerex.android.local.storage.catalog.TeamCatalog
import com.quanerex.android.local.storage.error.LocalStorageError

object TeamCatalogHolder {

    private val catalogsProvider: CatalogsProvider by lazy { DefaultCatalogsProvider }

    private val catalogs: MutableList<TeamCatalog> by lazy { catalogsProvider.getCatalogs() }

    lateinit var applicationCatalog: ApplicationCatalog
        private set

    @Throws(LocalStorageError.InternalError::class, LocalStorageError.WrongDataDefinition::class)
    fun registerCatalogs(catalogs: List<TeamCatalog>?) {
        // A catalog whose id is already present is skipped, so the first one registered wins; for
        // example, existing ids [a] plus [a, b] adds only b. A null list only rebuilds the
        // catalog.
        catalogs?.forEach { expectedCatalog ->
            if (!TeamCatalogHolder.catalogs.any { it.id == expectedCatalog.id }) {
                TeamCatalogHolder.catalogs.add(expectedCatalog)
            }
        }
        applicationCatalog = DefaultApplicationCatalog(catalogs = TeamCatalogHolder.catalogs)
    }
}
