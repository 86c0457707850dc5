/*
 * Shows text rows, each drawn as a title or a description according to its type, compared without
 * regard to case. Each row layout holds both text views. Binding shows the chosen view and hides
 * the other, so a recycled row does not keep the visibility from an earlier item.
 */
package app.remedy.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.R
import com.quanerex.android.remedy.dtos.FilteredRowText

class FilteredTextAdapter(private val items : List<FilteredRowText>):RecyclerView.Adapter<FilteredTextAdapter.TextViewHolder>(){

    override fun onBindViewHolder(holder: TextViewHolder, position: Int) {
        // A row whose type is neither "title" nor "description" is not touched here.
        if(items[position].type.equals("title",ignoreCase = true)){
            bindRow(holder.itemView,R.id.TV_title, position)
        } else if(items[position].type.equals("description",ignoreCase = true)){
            bindRow(holder.itemView,R.id.TV_description, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TextViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.remedy_item_filtered_text,parent,false))

    override fun getItemCount() = items.size


    /**
     * Makes the chosen view visible and hides the other one.
     */
    private fun bindRow(rootView: View, rowTextViewId: Int, position: Int){
        // Any id other than TV_title makes TV_title the one to hide, so only these two ids are
        // expected.
        val otherTextViewId = if (rowTextViewId == R.id.TV_title) R.id.TV_description else R.id.TV_title
        rootView.findViewById<TextView>(otherTextViewId)?.visibility = View.GONE
        rootView.findViewById<TextView>(rowTextViewId)!!.apply {
            visibility = View.VISIBLE
            text = items[position].text
        }
    }


    class TextViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
