/*
 * Picks one API-level resolver per process, which thumbnail configuration factories then read.
 */
package com.quanerex.android.andesui.thumbnail.utils

import com.quanerex.android.andesui.thumbnail.factory.AndesThumbnailConfigurationFactory
import com.quanerex.android.andesui.utils.ApiLevelUtils

private val resolver: ApiLevelResolver by lazy {
    when {
        ApiLevelUtils.isModernApiLevel() -> ModernApiLevelResolver
        else -> LegacyApiLevelResolver
    }
}

/**
 * The receiver is not used, so every factory gets the same cached resolver.
 */
val AndesThumbnailConfigurationFactory.resolverByApiLevel: ApiLevelResolver get() = resolver
