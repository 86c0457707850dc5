package res

/** Strings that the addresses and remedy screens show. */
object Strings {
    val adl_error_flox = R.string.adl_error_flox
}
