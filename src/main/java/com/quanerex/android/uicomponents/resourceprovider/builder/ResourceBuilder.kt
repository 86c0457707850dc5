package com.quanerex.android.uicomponents.resourceprovider.builder

/**
 * Resource builder interface
 *
 * @param T resource type
 */
interface ResourceBuilder<T> {

    /**
     * Get resource from strategy
     *
     * @param success block result
     * @param fallback block exception
     */
    fun get(success: (resource: T?) -> Unit,
            fallback: (exception: Throwable) -> Unit)
}
