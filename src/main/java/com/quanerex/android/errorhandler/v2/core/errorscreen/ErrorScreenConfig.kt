package com.quanerex.android.errorhandler.v2.core.errorscreen

import android.view.View

/**
 * Declarative configuration for a full-screen Andes error block.
 *
 * The ErrorHandler module renders title, subtitle and retry button
 * based on this configuration.
 */
data class ErrorScreenConfig(
    val title: String,
    val subtitle: String,
    val retryListener: View.OnClickListener? = null
) {
    /**
     * Declared outside the constructor, so it is excluded from equals, hashCode and copy. Every
     * copy starts with null.
     */
    var errorCode: String? = null
}
