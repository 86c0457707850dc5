/*
 * Builds one strategy per requested provider type and, on a Main-dispatcher coroutine, asks them
 * in list order for a named resource, passing the first non-null result to block. A null or empty
 * name, or no strategy finding anything, goes to fallback as Resources.NotFoundException.
 */
package com.quanerex.android.uicomponents.resourceprovider.provider

import android.content.Context
import android.content.res.Resources
import com.quanerex.android.uicomponents.resourceprovider.model.ProviderType
import com.quanerex.android.uicomponents.resourceprovider.provider.andes.AndesStrategy
import com.quanerex.android.uicomponents.resourceprovider.provider.local.LocalStrategy
import com.quanerex.android.uicomponents.resourceprovider.provider.remote.RemoteStrategy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import ui.fonts.FontStyle

/**
 * Strategy factory
 */
object ResourceProviderStrategyFactory {

    /**
     * Shared for the object's lifetime; its Main dispatcher means block and fallback run on the
     * main thread.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Get first or any resource that was found on [strategies] list
     */
    fun get(context: Context,
            resourceName: String?,
            resourceType: FontStyle,
            strategies: List<ProviderType>,
            block: (resource: Any?) -> Unit,
            fallback: (exception: Throwable) -> Unit) {
        if (resourceName.isNullOrEmpty()) {
            fallback(Resources.NotFoundException("Resource name can't be empty or null"))
            return
        }

        val providers = createStrategies(strategies)
        scope.launch {
            try {
                // Sequential: with [LOCAL, REMOTE], REMOTE is queried only if LOCAL returns null.
                val resource = providers.asFlow()
                        .mapNotNull { strategy ->
                            strategy.getResource(context, resourceName, resourceType)
                        }
                        .first()
                block(resource)
            } catch (e: NoSuchElementException) {
                // Reached when the list is empty or every strategy returned null.
                fallback(Resources.NotFoundException())
            }
        }
    }

    /**
     * New instances on every call, in input order, with duplicate types kept.
     */
    fun createStrategies(sources: List<ProviderType>): List<SyncProviderStrategy> {
        return sources.map { source ->
            when (source) {
                ProviderType.LOCAL -> LocalStrategy()
                ProviderType.ANDES -> AndesStrategy()
                ProviderType.REMOTE -> RemoteStrategy()
            }
        }
    }
}
