package app.session

/**
 * Told when a fetch of the app set id has ended, whether or not it found one.
 */
interface AppSetIdListener {
    fun onFinished()
}
