package com.quanerex.android.uicomponents.resourceprovider.builder

import android.graphics.drawable.Drawable
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import resource.image.ResourceImageBuilder

/**
 * Image builder
 *
 * @property resourceProvider image provider
 */
class ImageBuilder internal constructor(private val resourceProvider: ResourceImageBuilder) : ResourceBuilder<Drawable> {

    override fun get(success: (drawable: Drawable?) -> Unit, fallback: (exception: Throwable) -> Unit) {
        // Results are cast to Drawable before reaching success, so the underlying provider must
        // yield drawables.
        resourceProvider.loadImage(fallback) { success(it as Drawable) }
    }

    /**
     * Sets execution list of [providerType] strategies.
     *
     * @param providerType strategies
     * @return itself
     */
    fun withProviders(vararg providerType: ProviderType): ResourceBuilder<Drawable> {
        // The vararg order is kept in the list. Returning this lets get be chained after it.
        resourceProvider.setProviderTypes(providerType.toList())
        return this
    }
}
