package navigation2

import pages.PageItem

interface AllowedUrlsDataSource {
    /**
     * The page items, or the failure that kept them from loading.
     */
    fun get(): Result<List<PageItem>>
}
