package com.quanerex.android.uicomponents.resourceprovider.provider

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import com.quanerex.android.on.demand.resources.core.model.Style
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.fonts.FontStyle

/**
 * Synchronous resource provider strategy
 * allows controlling on which threads operations will run
 */
abstract class SyncProviderStrategy(private val dispatcher: CoroutineDispatcher = Dispatchers.Default) {

    /**
     * Coroutine context execution
     *
     * @param context context instance
     * @param resourceName resource identifier
     * @param resourceType type of resource (default or custom)
     */
    open suspend fun getResource(context: Context,
                                 resourceName: String,
                                 resourceType: FontStyle) = withContext(dispatcher) {
        // Loading runs on the constructor's dispatcher, Default unless one is given. A null result
        // means not found and lets the factory try the next strategy.
        when (resourceType) {
            is FontStyle.Default -> loadDrawable(context, resourceName)
            is FontStyle.Font -> loadTypeface(context, resourceName, resourceType.style)
        }
    }

    /**
     * Return null when the resource is unavailable. The factory skips nulls, but an exception
     * escapes its catch.
     */
    protected abstract fun loadDrawable(context: Context, drawableName: String): Drawable?
    protected abstract fun loadTypeface(context: Context, fontName: String, style: Style): Typeface?
}
