package device

/**
 * Colours of the in-app code screens.
 */
object DeviceColors {
    val ICON_COLOR = app.device.R.color.totp_icon
}
