/*
 * Renders footer rows of three kinds. getItemViewType gives the ordinal of each item's FooterType,
 * and onCreateViewHolder maps it back to a layout and holder. Linkable text rows set aligned text,
 * with an optional size token and color. Checkbox rows copy the box state into the item's
 * isCheckedValue and report it, with the item's target, to the FooterListener. Spinner rows show a
 * label and, after the item's delay, send a link event through the optional LinkHandler. The wait
 * is cancelled while the row is off screen.
 */
package app.remedy.adapters

import android.graphics.Color
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.customtabs.AccessoryEvent
import app.extensions.setTextArray
import app.extensions.setTextSizeFromToken
import app.remedy.resources.R
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.remedy.dtos.FooterItem
import com.quanerex.android.remedy.dtos.TextArrayAlign
import com.quanerex.android.remedy.dtos.types.FooterType
import com.quanerex.android.remedy.widgets.LinkableLabel
import remedy.challenge.LinkHandler

class FooterAdapter(
    private val footerItems: List<FooterItem>,
    private val listener: FooterListener,
    private val linker: LinkHandler?
) : RecyclerView.Adapter<FooterAdapter.FooterViewHolder<FooterItem>>() {

    interface FooterListener {
        fun onTargetChecked(target: String?, checked: Boolean)
    }

    abstract class FooterViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T)
    }

    class LinkableTextViewHolder(itemView: View) : FooterViewHolder<FooterItem>(itemView) {
        override fun bind(item: FooterItem) {
            val textItem: LinkableLabel = itemView.findViewById(R.id.LL_text)!!

            textItem.setTextArray(TextArrayAlign(item.getAlign(), item.getText().toMutableList()))

            item.size?.let { textItem.setTextSizeFromToken(it) }
            item.color?.let { textItem.setTextColor(Color.parseColor(it)) }
        }
    }

    inner class CheckboxViewHolder(itemView: View) : FooterViewHolder<FooterItem>(itemView) {
        /**
         * Both fields are set in bind and read by updateCheckbox and the note click handler, so
         * neither handler may run before the first bind.
         */
        private lateinit var checkbox: AndesCheckbox
        private lateinit var footerItem: FooterItem

        override fun bind(item: FooterItem) {
            this.footerItem = item
            val textView = itemView.findViewById<TextView>(R.id.remedy_item_footer_checkbox_text)!!

            textView.setTextArray(TextArrayAlign(item.getAlign(), item.getText().toMutableList()))

            val checked = itemView.findViewById<AndesCheckbox>(R.id.AC_checkbox)!!.apply {
                this.status = if (item.isCheckedValue) AndesCheckboxStatus.SELECTED else AndesCheckboxStatus.UNSELECTED
            }
            checkbox = checked

            checked.setupCallback(callback = { updateCheckbox() })

            // A tap on the note area toggles the box in code and then reports the change through
            // updateCheckbox.
            itemView.findViewById<ConstraintLayout>(R.id.CL_note)!!.apply {
                setOnClickListener {
                    checkbox.apply {
                        this.status = if (this.status == AndesCheckboxStatus.UNSELECTED) AndesCheckboxStatus.SELECTED
                        else AndesCheckboxStatus.UNSELECTED
                    }
                    updateCheckbox()
                }
            }
        }

        /**
         * Writes the state back into the item, so rebinding the same item restores it. For
         * example, SELECTED sets isCheckedValue to true and calls onTargetChecked(target, true).
         */
        private fun updateCheckbox() {
            val isChecked = checkbox.status == AndesCheckboxStatus.SELECTED
            footerItem.isCheckedValue = isChecked
            listener.onTargetChecked(footerItem.target, isChecked)
        }
    }

    inner class SpinnerViewHolder(itemView: View) : FooterViewHolder<FooterItem>(itemView) {
        private lateinit var handler: Handler
        private lateinit var runnable: Runnable
        /**
         * Milliseconds to wait before the link event fires; 0 means nothing is pending. On
         * reattach the full delay runs again, not what was left of it.
         */
        private var pendingDelay = 0L

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Removing before posting keeps two copies of the runnable from being queued.
                override fun onViewAttachedToWindow(v: View) {
                    if (pendingDelay > 0) {
                        handler.removeCallbacks(runnable)
                        handler.postDelayed(runnable, pendingDelay)
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    if (pendingDelay > 0) handler.removeCallbacks(runnable)
                }
            })
        }

        override fun bind(item: FooterItem) {
            // Cancels an event still pending from the item this holder showed before. On the first
            // bind pendingDelay is 0, so the uninitialized lateinit fields are not read.
            if (pendingDelay > 0) handler.removeCallbacks(runnable)
            pendingDelay = 0L
            handler = Handler()
            runnable = Runnable {
                // Clearing this first stops the attach listener from posting the event again after
                // it has fired.
                pendingDelay = 0L
                linker?.let {
                    // A missing link type falls back to "url" and a missing link to an empty
                    // string.
                    val event = AccessoryEvent.Builder(item.linkType ?: "url", item.link ?: "").build()
                    it.handleEvent(event)
                }
            }
            itemView.findViewById<TextView>(R.id.TV_text)!!.text = item.label
            // Only a positive delay schedules the event. For example, 1500 posts it after 1500 ms,
            // while null or 0 leaves the label static.
            item.delay?.toInt()?.let {
                if (it > 0) {
                    pendingDelay = it.toLong()
                    handler.postDelayed(runnable, it.toLong())
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FooterViewHolder<FooterItem> {
        // viewType is the ordinal from getItemViewType, so both methods depend on the order of
        // FooterType's entries.
        val itemType = FooterType.values()[viewType]
        return when (itemType) {
            FooterType.TEXT_LINKABLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.remedy_item_linkable_text, parent, false)
                LinkableTextViewHolder(view)
            }
            FooterType.CHECKBOX -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.remedy_item_checkbox, parent, false)
                CheckboxViewHolder(view)
            }
            FooterType.SPINNER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.remedy_item_spinner, parent, false)
                SpinnerViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: FooterViewHolder<FooterItem>, position: Int) {
        holder.bind(footerItems[position])
    }

    override fun getItemCount(): Int = footerItems.size

    override fun getItemViewType(position: Int): Int = footerItems[position].type.ordinal
}
