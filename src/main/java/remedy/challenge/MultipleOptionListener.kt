package remedy.challenge

import com.quanerex.android.remedy.dtos.MultipleOption

/**
 * Told when the user checks or unchecks an option of a multiple options challenge.
 */
interface MultipleOptionListener {
    fun onOptionChecked(option: MultipleOption.Option)
}
