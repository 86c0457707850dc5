package app.data.repository

import app.items.PageItemsProvider
import app.items.model.PageItem
import navigation2.ObjectSupplier

class AllowedUrlsRepository(
    private val allowedUrlsLocalDataSource: ObjectSupplier,
) : PageItemsProvider {

    /**
     * Throws the source's failure. The cast checks only List, not element types.
     */
    override val items: List<PageItem>
        get() = allowedUrlsLocalDataSource.get().getOrThrow() as List<PageItem>
}
