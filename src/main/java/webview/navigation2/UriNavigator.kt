/*
 * Declares a navigator that opens a uri and reports its navigation type.
 */
package webview.navigation2

import android.net.Uri
import com.quanerex.android.mivitra.component.navigation.NavigationTypeEnum

interface UriNavigator {
    val navigationType: NavigationTypeEnum

    fun navigate(uri: Uri, flag: Boolean)
}
