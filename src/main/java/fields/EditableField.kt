package fields

/**
 * What a form can do to one of its fields: empty it, turn it off or on, and clear its error.
 */
interface EditableField {
    fun clear()

    fun disabled()

    fun enabled()

    fun clearErrorState()
}
