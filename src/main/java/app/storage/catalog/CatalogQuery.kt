package app.storage.catalog

/**
 * The CatalogQuery defines the way the catalog is going to be resolved for getting the resultant definitions as return of the listEntries method
 */
abstract class CatalogQuery(ttl: TtlPolicy) {

    /**
     * listEntries matches this policy with covers against each definition's TTL, so an all-false
     * policy selects nothing.
     */
    private val ttl: TtlPolicy = ttl

    fun getTtl(): TtlPolicy = ttl


}
