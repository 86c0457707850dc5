/*
 * Texts for a QR error screen, each optional, plus an icon given as an Int.
 */
package app.totp.ui

data class QrErrorUIState(
    val title: String?,
    val primaryButton: String?,
    val secondaryButton: String?,
    val icon: Int,
    val description: String?

)
