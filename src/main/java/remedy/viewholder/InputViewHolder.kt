/*
 * Binds an InputModel to the CheckboxView that the item view must be, since the constructor casts
 * it, and passes the checkbox listener straight through.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.widgets.CheckboxView
import ui.recycler.BaseViewHolder

class InputViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    private val inputView = itemView as CheckboxView

    fun bind(item: InputModel, listener: CheckboxView.CheckboxListener) {
        inputView.bind(item, listener)
    }
}
