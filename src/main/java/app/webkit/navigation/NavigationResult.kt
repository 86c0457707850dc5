/*
 * Outcome of one navigation attempt: Success carries the navigation type, and Error carries the
 * type plus the caught exception.
 */
package app.webkit.navigation

import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

internal sealed class NavigationResult {
    data class Success(val type: NavigationTypeEnum) : NavigationResult()
    data class Error(val type: NavigationTypeEnum, val error: Exception) : NavigationResult()
}
