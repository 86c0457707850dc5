package app.andes

/**
 * A shown modal, as its buttons see it: they close it through dismiss.
 */
interface ModalInterface {
    fun dismiss()
}
