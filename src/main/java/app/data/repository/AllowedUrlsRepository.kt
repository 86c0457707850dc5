/*
 * Serves the allowed-URL data source's result as page items, rethrowing the data source's failure
 * instead of returning an empty list.
 */
package app.data.repository

import app.items.PageItemsProvider
import navigation2.AllowedUrlsDataSource
import pages.PageItem

class AllowedUrlsRepository(
    private val allowedUrlsLocalDataSource: AllowedUrlsDataSource,
) : PageItemsProvider {

    override fun getItems(): List<PageItem> =
        allowedUrlsLocalDataSource.get().getOrThrow() as List<PageItem>
}
