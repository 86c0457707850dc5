package validation

private val HEX_COLOR = Regex("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$")

/**
 * True for a colour written as #RRGGBB or #AARRGGBB.
 */
fun String.isHexColor(): Boolean = HEX_COLOR.matches(this)
