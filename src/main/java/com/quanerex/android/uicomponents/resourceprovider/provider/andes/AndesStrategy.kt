/*
 * Resolves drawables and fonts by resource name. Drawables come through DrawableProvider and fonts
 * from the context package's font resources, each call wrapped in BlockExecutor.execute. The
 * dispatcher, Dispatchers.Default unless one is given, goes to SyncProviderStrategy.
 */
package com.quanerex.android.uicomponents.resourceprovider.provider.andes

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.quanerex.android.on.demand.resources.core.model.Style
import com.quanerex.android.uicomponents.resourceprovider.provider.SyncProviderStrategy
import drawable.DrawableProvider
import execution.BlockExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal class AndesStrategy(
    dispatcher: CoroutineDispatcher = Dispatchers.Default
) : SyncProviderStrategy(dispatcher) {

    override fun loadDrawable(context: Context, resourceName: String): Drawable? =
        BlockExecutor.execute {
            DrawableProvider(context).getDrawable(resourceName)
        }

    override fun loadTypeface(context: Context, resourceName: String, style: Style): Typeface? =
        BlockExecutor.execute {
            // getIdentifier returns 0 when the package has no font of this name, and getFont is
            // still called with that id.
            val font = context.resources.getIdentifier(resourceName, "font", context.packageName)
            ResourcesCompat.getFont(context, font)
        }
}
