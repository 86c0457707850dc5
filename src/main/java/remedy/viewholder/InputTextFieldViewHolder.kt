/*
 * Binds an InputModel row by casting the item view to RemedyInputTextField and handing the item,
 * both flags and the listener to that view's bind.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.widgets.RemedyInputTextField
import ui.recycler.BaseViewHolder

class InputTextFieldViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    private val inputView = itemView as RemedyInputTextField

    fun bind(item: InputModel, hasSingleSelectableInput: Boolean, isLast: Boolean, listener: RemedyInputTextField.InputListener) {
        inputView.bind(item, hasSingleSelectableInput, isLast, listener)
    }
}
