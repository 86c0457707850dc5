/*
 * Loads a Drawable for a resource key by suspending on a ResourceImageBuilder set up with local,
 * Andes and remote providers. A missing resource gives null instead of an exception.
 */
package com.quanerex.android.mivitra.pagenativeactions.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.quanerex.android.uicomponents.resourceprovider.builder.getSuspending
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import resource.image.ResourceImageBuilder

class ResourceProviderHandler {

    suspend fun fetchDrawable(
        resourceKey: String,
        context: Context
    ): Drawable? {
        // Only Resources.NotFoundException is turned into null; every other exception, including
        // coroutine cancellation, reaches the caller.
        return try {
            val resource = ResourceImageBuilder.create(context)
                .withResourceKey(resourceKey)
                .image().withProviders(
                    ProviderType.LOCAL,
                    ProviderType.ANDES,
                    ProviderType.REMOTE
                )
            // A null result from the providers is returned as null.
            resource.getSuspending()
        } catch (exception: Resources.NotFoundException) {
            null
        }
    }
}
