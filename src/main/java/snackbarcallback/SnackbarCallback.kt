package snackbarcallback

/**
 * Told when a snackbar appears and when it goes away.
 */
interface SnackbarCallback {
    fun onShown()

    fun onDismissed()
}
