package com.quanerex.android.mivitra.webkitcomponent.model

import com.google.gson.Gson

/**
 * Default lazy is synchronized, so concurrent first reads build one Gson.
 */
private val lazyGson = lazy { Gson() }

/**
 * Shared [Gson] instance, created on first access.
 */
val gson: Gson
    get() = lazyGson.value
