package router

import com.quanerex.android.commons.core.AbstractFragment

/**
 * The fragment that a navigable deep link opens.
 */
data class Route(val fragmentClass: Class<out AbstractFragment>)
