package com.quanerex.android.uicomponents.resourceprovider.model

/**
 * Where a resource is looked for: the app's own resources, the UI kit's drawables or the
 * on-demand resources server.
 */
enum class ProviderType {
    LOCAL,
    ANDES,
    REMOTE
}
