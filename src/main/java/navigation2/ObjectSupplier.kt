package navigation2

import pages.PageItem

interface ObjectSupplier {
    /**
     * The page items, or the failure that kept them from loading.
     */
    fun get(): Result<List<PageItem>>
}
