/*
 * Contract for handling one intercepted URI, given whether it came from a server-side redirect.
 */
package com.quanerex.android.mivitra.page.interceptors.navigation.command

import android.net.Uri
import com.quanerex.android.mivitra.core.interceptors.InterceptionResult

interface NavigationCommand {
    fun handle(uri: Uri, params: Params): InterceptionResult

    data class Params(
        val isServerSideRedirect: Boolean = false
    )
}
