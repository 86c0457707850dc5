/*
 * Wraps each allowed URL in a PageItem and always returns success.
 */
package navigation2

import pages.PageItem

class AllowedUrlLoader(private val allowedUrlList: List<String>) : AllowedUrlsDataSource {
    override fun get(): Result<List<PageItem>> =
        Result.success(allowedUrlList.map { PageItem(it) })
}
