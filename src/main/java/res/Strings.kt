package res

/** Strings that the addresses and remedy screens show. */
object Strings {
    val adl_error_flox = R.string.adl_error_flox
    @JvmField val mock_mode_levels_title = R.string.mock_mode_levels_title
    @JvmField val mock_mode_levels_cancel = R.string.mock_mode_levels_cancel
    @JvmField val mock_mode_levels_start = R.string.mock_mode_levels_start
}
