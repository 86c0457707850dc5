package com.quanerex.android.uicomponents.resourceprovider.builder

/**
 * First step of a resource request: names the resource.
 */
interface EditableInputFields {
    fun withResourceKey(resourceKey: String?): ResourceKeyBuilder
}
