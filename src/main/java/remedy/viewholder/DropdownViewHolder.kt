/*
 * Holds a row whose view must be a RemedyDropdown, or construction throws ClassCastException. bind
 * passes the item and listener to the dropdown.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.widgets.RemedyDropdown
import ui.recycler.BaseViewHolder

class DropdownViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    private val dropdown = itemView as RemedyDropdown

    fun bind(item: InputModel, listener: RemedyDropdown.DropdownListener) {
        dropdown.bind(item, listener)
    }
}
