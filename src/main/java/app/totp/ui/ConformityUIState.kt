/*
 * Screen state for a conformity prompt; the defaults give a blank, non-loading state with no
 * icons.
 */
package app.totp.ui

import android.graphics.drawable.Drawable

data class ConformityUIState(
    val loading: Boolean = false,
    val title: String = "",
    val device: String = "",
    val location: String = "",
    val locationTitle: String = "",
    val deviceTitle: String = "",
    val isWebMobile: Boolean = false,
    val deviceIcon: Drawable? = null,
    val locationIcon: Drawable? = null
)
