package app.andes

/**
 * Builds a modal's buttons once its content is ready; the buttons get the modal to close it.
 */
fun interface AndesButtonGroupCreator {
    fun onContentReady(modal: ModalInterface): AndesButtonGroupData
}
