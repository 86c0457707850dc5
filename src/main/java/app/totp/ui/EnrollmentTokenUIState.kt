/*
 * Enrollment screen state: a loading flag, a back-navigation signal, an optional callback URI and
 * an error.
 */
package app.totp.ui

import android.net.Uri

data class EnrollmentTokenUIState(
    val loading: Boolean = false,
    val shouldGoBack: Boolean = false,
    val callback: Uri? = null,
    val error: Error? = null
)
