/*
 * A view holder for InputModel rows that shows nothing; bind accepts null and leaves the view
 * unchanged.
 */
package remedy.viewholder

import android.view.View
import com.quanerex.android.remedy.dtos.InputModel
import ui.recycler.BaseViewHolder

class EmptyViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    fun bind(model: InputModel?) {
        // Nothing to bind
    }
}
