package res

/** The fonts of the addresses widgets. */
object AddressesFonts {
    val error_font = R.font.andes_font_semibold
}
