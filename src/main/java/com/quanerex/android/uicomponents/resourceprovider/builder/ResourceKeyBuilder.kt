package com.quanerex.android.uicomponents.resourceprovider.builder

/**
 * Second step of a resource request: picks the kind of resource.
 */
interface ResourceKeyBuilder {
    fun image(): ImageBuilder
}
