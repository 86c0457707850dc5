/*
 * Holds a row whose view must be a RemedyActionButton, or construction throws ClassCastException.
 * bind passes the item and listener to the button.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.widgets.RemedyActionButton
import ui.recycler.BaseViewHolder

class ActionLinkViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    private val button = itemView as RemedyActionButton

    fun bind(item: InputModel, listener: RemedyActionButton.ActionListener) {
        button.bind(item, listener)
    }
}
