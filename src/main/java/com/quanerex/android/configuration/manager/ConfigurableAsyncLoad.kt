package com.quanerex.android.configuration.manager

import android.content.Context
import java.util.ServiceLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads every [ConfigurableAsync] found by the [ServiceLoader] and runs its suspending configuration.
 * The "load" function runs asynchronously on a CoroutineScope.
 */
object ConfigurableAsyncLoad {

    private var loadJob : Job? = null
    fun load(context: Context) {
        // Each call starts a new job and replaces loadJob without cancelling earlier ones.
        // Implementations run one after another, so an exception from configure skips the rest.
        loadJob = CoroutineScope(Dispatchers.Default).launch {
            ServiceLoader.load(ConfigurableAsync::class.java).forEach {
                it.configure(context)
            }
        }

    }
}
