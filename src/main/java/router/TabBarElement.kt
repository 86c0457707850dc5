/*
 * Describes one tab: its drawable icon, position, deep links, title and regex patterns, all
 * mutable after construction.
 */
package router

import android.net.Uri
import androidx.annotation.DrawableRes

data class TabBarElement(
    @DrawableRes var icon: Int,
    var position: Int,
    var deeplinks: List<Uri>,
    var title: String,
    var regexPatterns: List<String>,
)
