package app.storage.catalog

object TeamRegistry {

    private val registered = mutableListOf<StorageContainer>()

    /**
     * This method registers the provided [teamCatalogs] whose team is not registered yet and then the catalog is created from the current registered catalogs.
     */
    fun register(teamCatalogs: List<StorageContainer>?) {

        // A null or empty list registers nothing, but the catalog is still rebuilt from what is
        // already registered.
        if (teamCatalogs.isNullOrEmpty().not()) {

            teamCatalogs!!
                .forEach { catalog ->
                    if (registered.none { it.getDefaultCodec() == catalog.getDefaultCodec() }) {
                        registered.add(catalog)
                    }
                }
        }

        // Rebuilding re-runs the catalog checks and may throw. Calling getCatalog before any
        // register throws because the property is uninitialized.
        applicationCatalog = ApplicationCatalog(registered)
    }

    /**
     * This property is initialized by [register].
     */
    private lateinit var applicationCatalog: ScopedStorageRepository

    /**
     * This method returns the [ScopedStorageRepository] built from the registered catalogs.
     */
    fun getCatalog() = applicationCatalog
}
