package com.quanerex.android.mivitra.pagenativeactions.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.quanerex.android.uicomponents.resourceprovider.builder.execute
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import resource.image.ResourceImageBuilder

class ResourceProviderHandler {

    suspend fun fetchDrawable(
        resourceKey: String,
        context: Context
    ): Drawable? {
        return try {
            // A missing resource (Resources.NotFoundException) returns null, while other
            // exceptions reach the caller.
            val resource = ResourceImageBuilder.from(context)
                .resourceKey(resourceKey)
                .build().providerTypes(
                    ProviderType.LOCAL,
                    ProviderType.ANDES,
                    ProviderType.REMOTE
                )
            // The cast is nullable, so a null result from execute() is returned as null.
            resource.execute() as Drawable?
        } catch (exception: Resources.NotFoundException) {
            null
        }
    }
}
