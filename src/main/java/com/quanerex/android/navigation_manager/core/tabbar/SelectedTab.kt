package com.quanerex.android.navigation_manager.core.tabbar

import com.quanerex.android.commons.serialization.annotations.Model

/**
 * Model that describes a selected tab with its [position], [deeplink] and [title].
 */
@Model
data class SelectedTab(
    val position: Int,
    val deeplink: String,
    val title: String
)
