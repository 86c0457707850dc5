/*
 * Receives changes to the selected value, including a reset to empty, and the chosen option's
 * pop-up.
 */
package app.remedy.adapters

import com.quanerex.android.remedy.dtos.PopUp

/*
    PopUp listener
 */
interface OptionSelectionListener {
    fun onQueryChanged(query: String)
    fun onPopUpSelected(popUp: PopUp?)
}
