/*
 * Binds an InputModel to the RadioButtonView that the item view must be, passing the radio
 * listener straight to it.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import com.quanerex.android.remedy.widgets.RadioButtonView
import ui.recycler.BaseViewHolder

class InputModelViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    /**
     * Throws ClassCastException at construction if the item view is not a RadioButtonView.
     */
    private val inputView = itemView as RadioButtonView

    fun bind(
        item: InputModel,
        listener: RadioButtonView.RadioButtonListener
    ) {
        inputView.bind(item, listener)
    }
}
