/*
 * Loads drawables and fonts from the context package's own resources. Each name is mapped to an id
 * with getIdentifier and loaded through ContextCompat or ResourcesCompat inside
 * BlockExecutor.execute, with Dispatchers.Default as the default dispatcher passed to
 * SyncProviderStrategy.
 */
package com.quanerex.android.uicomponents.resourceprovider.provider.local

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.quanerex.android.on.demand.resources.core.model.Style
import com.quanerex.android.uicomponents.resourceprovider.provider.SyncProviderStrategy
import execution.BlockExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class LocalStrategy(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SyncProviderStrategy(dispatcher) {

    override fun loadDrawable(context: Context, resourceName: String): Drawable? =
        BlockExecutor.execute {
            // The "drawable" type narrows the lookup, so a name that exists only as another
            // resource type yields id 0.
            val id = context.resources.getIdentifier(resourceName, "drawable", context.packageName)
            ContextCompat.getDrawable(context, id)
        }

    override fun loadTypeface(context: Context, resourceName: String, style: Style): Typeface? =
        BlockExecutor.execute {
            val font = context.resources.getIdentifier(resourceName, "font", context.packageName)
            ResourcesCompat.getFont(context, font)
        }
}
