package layout

/**
 * A dialog whose container padding follows the room its window has; [ViewLayoutListener] calls it.
 */
interface DialogLayoutHost {
    /** The window lost height (e.g. to the keyboard): the compact bottom padding applies. */
    fun updateBottomPadding()

    /** The window has its full height again: the regular padding applies. */
    fun updateTopPadding()
}
