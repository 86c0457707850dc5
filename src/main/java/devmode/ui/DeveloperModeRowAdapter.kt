/*
 * Shows developer-mode rows in a RecyclerView using an item layout with a title, subtitle and
 * switch. bind fills the texts and switch state and asks resolveCategory whether to show the
 * switch. Taps on the container and on the switch go to the caller's two callbacks.
 */
package devmode.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.developermode.hide
import app.developermode.show
import app.state.UiState
import com.quanerex.android.developer_mode.data.model.DeveloperModeRow
import res2.R

class DeveloperModeRowAdapter(
    data: List<DeveloperModeRow>,
    private val rowListener: (DeveloperModeRow) -> Unit,
    private val switchListener: (DeveloperModeRow, Boolean) -> Unit,
) : RecyclerView.Adapter<DeveloperModeRowAdapter.RowViewHolder>() {

    private var rows = data

    class RowViewHolder(view:View) : RecyclerView.ViewHolder(view){
        val container: View = view.requireViewById(R.id.subtitle_switch_container)
        private val title: TextView = view.requireViewById(R.id.subtitle_switch_title)
        private val subtitle: TextView = view.requireViewById(R.id.subtitle_switch_sub_title)
        val switch: SwitchCompat = view.requireViewById(R.id.subtitle_switch)

        fun bind(row: DeveloperModeRow) {
            val category = resolveCategory(row)
            // Loading leaves the switch as the recycled view last had it, Failed hides it, and any
            // other category shows it. For example, a row named Test Users resolves to Failed and
            // gets no switch.
            if (category == UiState.Loading) {
                // the switch keeps its current visibility
            }else if (category == UiState.Failed){
                switch.hide()
            }else{
                switch.show()
            }
            switch.isChecked = row.status
            title.text = row.name
            subtitle.text = row.description
        }



    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.subtitle_switch_item,parent,false)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]
        holder.bind(row)
        holder.container.setOnClickListener {
            rowListener(row)
        }

        // This is a click listener, so only user taps report, not the isChecked assignment in
        // bind. By the time it runs the switch has already toggled, so isChecked is the new value.
        holder.switch.setOnClickListener {
            switchListener(row,holder.switch.isChecked)
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }
}
