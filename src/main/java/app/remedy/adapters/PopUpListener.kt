/*
 * Reports the text of a pop-up action together with the pop-up, which may be null.
 */
package app.remedy.adapters

import com.quanerex.android.remedy.dtos.PopUp

interface PopUpListener {
    fun onPopUpAction(text: String, popUp: PopUp?)
}
