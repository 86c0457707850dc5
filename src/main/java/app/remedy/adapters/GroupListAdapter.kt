/*
 * Shows a GroupListItem's entries in a RecyclerView and picks a primary or secondary row layout
 * from each entry's style. A primary row whose entry has URIs lists the file names with up to two
 * action buttons; otherwise it shows a description, a main action and an icon. Taps on
 * "remove-item" and "open-modal" actions go to the GroupItemListener, which can later call
 * setItemUris to store URIs on an entry and redraw that row. The adapter reads and changes
 * listItem.items in place, so the listener and the adapter share that list.
 */
package app.remedy.adapters

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.customtabs.IconMapper
import app.remedy.resources.ColorIds
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.UriFileUtils
import com.quanerex.android.remedy.dtos.Description
import com.quanerex.android.remedy.dtos.GroupItem
import com.quanerex.android.remedy.dtos.GroupListItem
import com.quanerex.android.remedy.dtos.types.GroupStyle

class GroupListAdapter(
    private val listItem: GroupListItem,
    private val communication: GroupItemListener,
    private val contentResolver: ContentResolver,
) : RecyclerView.Adapter<GroupListAdapter.GroupItemViewHolder<GroupItem>>() {

    /**
     * A null color leaves the view's current text color unchanged; any other value is resolved as
     * a color resource through the context.
     */
    private fun applyItemColor(view: TextView, context: Context, color: Int?) {
        color?.let {
            view.setTextColor(ContextCompat.getColor(context, it))
        }
    }

    /**
     * viewType is the ordinal that getItemViewType wrote, so indexing GroupStyle.values() turns it
     * back into the entry's style; the when must cover every GroupStyle value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupItemViewHolder<GroupItem> =
        when (GroupStyle.values()[viewType]) {
            GroupStyle.PRIMARY -> PrimaryViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_group_item_primary, parent, false)
            )
            GroupStyle.SECONDARY -> SecondaryViewHolder(
                LayoutInflater.from(parent.context).inflate(LayoutIds2.remedy_group_item_secondary, parent, false)
            )
        }

    /**
     * Replaces the entry's uris with a mutable copy of the given list and redraws the row; a
     * non-empty list switches the primary holder to its URI layout. The backing items list must
     * allow setting an element by index.
     */
    fun setItemUris(position: Int, uris: List<Uri>) {
        listItem.items[position].apply {
            this.uris = uris.toMutableList()
            (listItem.items as MutableList)[position] = this
            notifyItemChanged(position)
        }
    }

    fun getItem(position: Int): GroupItem = listItem.items[position]

    override fun onBindViewHolder(holder: GroupItemViewHolder<GroupItem>, position: Int) {
        holder.bind(listItem.items[position], this)
    }

    override fun getItemCount(): Int = listItem.items.size

    override fun getItemViewType(position: Int): Int = listItem.items[position].style.ordinal

    /**
     * A shared typed base lets onBindViewHolder call bind without knowing which layout the holder
     * inflated.
     */
    abstract class GroupItemViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T, adapter: GroupListAdapter)
    }

    /**
     * Declared inner so it can use the adapter's contentResolver, communication, applyItemColor
     * and notifyItemChanged.
     */
    inner class PrimaryViewHolder(itemView: View) : GroupItemViewHolder<GroupItem>(itemView) {

        /**
         * Joins the file names resolved through the content resolver, with a separator only
         * between names: names a and b give "a, b", and a single URI gives just its name.
         */
        private fun joinUris(uris: List<Uri>): String {
            var text = ""
            for (i in uris.indices) {
                text += UriFileUtils.getFileName(contentResolver, uris[i])
                if (i + 1 < uris.size) {
                    text += ", "
                }
            }
            return text
        }

        private fun bindDescriptionAndActions(
            item: GroupItem,
            adapter: GroupListAdapter,
            descriptionTextView: TextView,
            primaryActionTextView: TextView,
            secondaryActionTextView: TextView,
            tertiaryActionTextView: TextView,
            iconImageView: ImageView,
        ) {
            // The description is shown only when it exists and its text is non-empty; bind has
            // already hidden it, so otherwise it stays gone.
            item.description?.let { description ->
                if (description.text.isNotEmpty()) {
                    descriptionTextView.apply {
                        visibility = View.VISIBLE
                        text = description.text
                        applyItemColor(this, context, description.color.primaryColor)
                    }
                }
            }

            // The row's click state is reset before binding, so a recycled holder keeps no handler
            // from an earlier entry that had a main action.
            itemView.isClickable = true
            itemView.setOnClickListener(null)
            primaryActionTextView.visibility = View.GONE
            iconImageView.visibility = View.GONE
            // With a main action, both the action text and the whole row call the same handler and
            // the icon is shown; without one, the action text and icon stay hidden.
            item.mainAction?.let { action ->
                primaryActionTextView.apply {
                    text = action.label
                    visibility = View.VISIBLE
                    setOnClickListener { view ->
                        handleAction(action.type, item, adapter)
                    }
                }
                itemView.setOnClickListener {
                    handleAction(action.type, item, adapter)
                }
                iconImageView.apply {
                    visibility = View.VISIBLE
                    setImageResource(IconMapper.getInstance().getIconResource(item.icon, itemView.context))
                }
            }
            secondaryActionTextView.visibility = View.GONE
            tertiaryActionTextView.visibility = View.GONE
        }

        private fun bindUrisLayout(
            item: GroupItem,
            adapter: GroupListAdapter,
            descriptionTextView: TextView,
            primaryActionTextView: TextView,
            secondaryActionTextView: TextView,
            tertiaryActionTextView: TextView,
            iconImageView: ImageView
        ) {
            descriptionTextView.visibility = View.VISIBLE
            // Names are kept to one line and cut at the end. item.uris is non-null here because
            // bind takes this path only for non-empty uris.
            descriptionTextView.apply {
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
                text = joinUris(item.uris!!)
                setTextColor(ContextCompat.getColor(descriptionTextView.context, ColorIds.remedy_uri_list_text))
            }
            primaryActionTextView.visibility = View.GONE
            iconImageView.visibility = View.GONE
            // In this layout the row itself does not respond to taps; only the action buttons do.
            itemView.isClickable = false
            // The first two actions fill the secondary and tertiary buttons; any further actions
            // are ignored.
            item.actions?.getOrNull(0)?.let {
                bindActionButton(it.label, it.type, secondaryActionTextView, item, adapter)
            }
            item.actions?.getOrNull(1)?.let {
                bindActionButton(it.label, it.type, tertiaryActionTextView, item, adapter)
            }
        }

        private fun bindActionButton(
            label: String?,
            type: String?,
            textView: TextView,
            item: GroupItem,
            adapter: GroupListAdapter
        ) {
            // A button whose label or type is missing is left as it was.
            if (label != null && type != null) {
                textView.apply {
                    text = label
                    visibility = View.VISIBLE
                    setOnClickListener { handleAction(type, item, adapter) }
                }
            }
        }

        /**
         * Only these two action types do anything; any other string is ignored. Removal empties
         * the entry's URIs before it notifies the listener and redraws the row, so the rebind
         * falls back to the description layout. adapterPosition is read at tap time, so it gives
         * the row's current place.
         */
        private fun handleAction(actionType: String?, item: GroupItem, adapter: GroupListAdapter) {
            if (actionType == "remove-item") {
                item.uris?.clear()
                communication.onRemoveItem(item = item)
                notifyItemChanged(adapterPosition)
            } else if (actionType == "open-modal") {
                communication.onOpenModal(item, adapterPosition, adapter)
            }
        }

        /**
         * The name is always set and the description hidden first; each branch then shows only
         * what it needs.
         */
        override fun bind(item: GroupItem, adapter: GroupListAdapter) {
            val nameTextView: TextView = itemView.findViewById(ResourceIds.remedy_group_item_name)!!
            val descriptionTextView: TextView = itemView.findViewById(ResourceIds.remedy_group_item_description)!!
            val primaryActionTextview: TextView = itemView.findViewById(ResourceIds.remedy_group_item_primary_action)!!
            val secondaryActionTextview: TextView = itemView.findViewById(ResourceIds.remedy_group_item_secondary_action)!!
            val tertiaryActionTextview: TextView = itemView.findViewById(ResourceIds.remedy_group_item_tertiary_action)!!
            val iconImageview: ImageView = itemView.findViewById(ResourceIds.remedy_group_item_icon)!!

            nameTextView.text = item.name
            descriptionTextView.visibility = View.GONE

            if (!item.uris.isNullOrEmpty()) {
                bindUrisLayout(
                    item,
                    adapter,
                    descriptionTextView,
                    primaryActionTextview,
                    secondaryActionTextview,
                    tertiaryActionTextview,
                    iconImageview
                )
            } else {
                bindDescriptionAndActions(
                    item,
                    adapter,
                    descriptionTextView,
                    primaryActionTextview,
                    secondaryActionTextview,
                    tertiaryActionTextview,
                    iconImageview
                )
            }
        }
    }

    /**
     * Secondary rows only display a name, an optional description and an icon; they have no click
     * handling.
     */
    inner class SecondaryViewHolder(itemView: View) : GroupItemViewHolder<GroupItem>(itemView) {
        override fun bind(item: GroupItem, adapter: GroupListAdapter) {
            val nameTextView: TextView = itemView.findViewById(ResourceIds.remedy_group_secondary_name)!!
            nameTextView.text = item.name

            // Shown only when a description exists.
            val descriptionTextView: TextView = itemView.findViewById(ResourceIds.remedy_group_secondary_description)!!
            descriptionTextView.visibility = View.GONE
            item.description?.let { description: Description ->
                descriptionTextView.apply {
                    text = description.text
                    applyItemColor(this, context, description.color.primaryColor)
                    visibility = View.VISIBLE
                }
            }

            val iconImageView: ImageView = itemView.findViewById(ResourceIds.remedy_group_secondary_icon)!!
            iconImageView.setImageResource(IconMapper.getInstance().getIconResource(item.icon, itemView.context))
        }
    }

    /**
     * onOpenModal receives the row position and this adapter, which is what setItemUris needs to
     * update that row.
     */
    interface GroupItemListener {
        fun onOpenModal(item: GroupItem, position: Int, adapter: GroupListAdapter)
        fun onRemoveItem(item: GroupItem)
    }
}
