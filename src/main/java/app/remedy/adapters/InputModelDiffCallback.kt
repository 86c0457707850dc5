/*
 * Compares two nullable InputModel lists for DiffUtil. A null list counts as empty, items match by
 * type ignoring case, and contents match through equals.
 */
package app.remedy.adapters

import androidx.recyclerview.widget.DiffUtil
import com.quanerex.android.remedy.dtos.InputModel

class InputModelDiffCallback(
    private val oldList: ArrayList<InputModel>?,
    private val newList: ArrayList<InputModel>?
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two null types count as the same item, because String?.equals treats null as equal to
        // null.
        return newList?.get(newItemPosition)?.type.equals(oldList?.get(oldItemPosition)?.type, true)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return newList?.get(newItemPosition)?.equals(oldList?.get(oldItemPosition))!!
    }

}
