/*
 * Pairs a button group with an optional index of its main action, checked once at construction.
 */
package app.andes

import com.quanerex.android.andesui.buttongroup.AndesButtonGroup

public data class AndesButtonGroupData(
    val buttonGroup: AndesButtonGroup,
    val mainAction: Int? = null
) {
    init {
        // With three buttons only 0, 1 or 2 pass, while 3 or -1 throw; null skips the check.
        if (mainAction != null && (mainAction >= buttonGroup.buttonsAmount || mainAction < 0 )) {
            throw IllegalArgumentException("The main action value should be between 0 and the amount of buttons passed in the buttonGroup")
        }
    }
}
