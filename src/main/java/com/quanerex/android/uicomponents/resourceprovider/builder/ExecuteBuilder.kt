package com.quanerex.android.uicomponents.resourceprovider.builder

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * Execute resource provider
 */
suspend fun <T> ResourceBuilder<T>.getSuspending() = suspendCoroutine<T?> { continuation ->
    get(
        success = { result ->
            continuation.resume(result)
        },
        fallback = { exception: Throwable? ->
            continuation.resumeWithException(exception ?: ExecuteBuilderException("Unexpected error from ResourcesProvider"))
        })
}
