package com.quanerex.android.uicomponents.resourceprovider.builder

/**
 * First step of a resource request: names the resource.
 */
interface ResourceProviderBuilder {
    fun withResourceKey(resourceKey: String?): ResourceKeyBuilder
}
