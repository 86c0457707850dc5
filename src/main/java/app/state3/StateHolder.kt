package app.state3

class StateHolder {

    /**
     * Stays false, since setEnabled throws before assigning anything.
     */
    private var enabled: Boolean = false

    fun isEnabled(): Boolean = enabled

    // Has no working body: every call throws.
    fun setEnabled(enabled: Boolean) {
        throw java.lang.NullPointerException()
    }

    interface Listener

    companion object
}
