/*
 * Shows one row per CardItem, each with a checkbox, its label texts and an action button, and
 * writes checkbox changes back into that CardItem. A tap on the row container and a checkbox
 * callback both end in updateCheckboxState. That method stores the checked flag and asks
 * CardListViewModel to recompute which actions are enabled. The action button passes the card's
 * own Action to executeAction. A null cardList gives zero rows.
 */
package challenge

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.extensions.setTextArray
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.utils.ButtonHierarchyMapper
import com.quanerex.android.andesui.button.AndesButton
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.remedy.dtos.CardItem
import com.quanerex.android.remedy.dtos.TextArrayAlign
import com.quanerex.android.remedy.dtos.types.AlignType

class CardItemsAdapter(
    val cardList: ArrayList<CardItem>?,
    val challengeViewModel: CardListViewModel

    ) : RecyclerView.Adapter<CardItemsAdapter.CardItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds2.remedy_item_footer_checkbox, parent, false)
        return CardItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: CardItemViewHolder, position: Int) {

        val checkboxRowLayout: ConstraintLayout = holder.itemView.findViewById(ResourceIds.remedy_item_footer_checkbox_container)!!
        // A tap anywhere on the row toggles the checkbox, so the whole container works as its
        // touch area.
        checkboxRowLayout.setOnClickListener { onLayoutClicked(checkboxRowLayout, position, it) }

        val textsLayout = holder.itemView.findViewById<TextView>(ResourceIds.remedy_item_footer_checkbox_text)!!
        textsLayout.setTextArray(TextArrayAlign(align = AlignType.START, texts = cardList?.get(position)?.checkbox?.labelsList?.toMutableList()))

        val andesCheckbox = holder.itemView.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!
        // Only an explicit true selects the box. A false flag or a null list, item or checkbox
        // leaves it unselected.
        andesCheckbox.status = if (cardList?.get(position)?.checkbox?.isChecked == true ) {
            AndesCheckboxStatus.SELECTED
        } else {
            AndesCheckboxStatus.UNSELECTED
        }
        // The callback does not toggle anything. It copies the checkbox's current status into the
        // model.
        andesCheckbox.setupCallback { onCheckboxCallback(position, andesCheckbox, it) }


        holder.itemView.findViewById<AndesButton>(ResourceIds.remedy_item_card_action_button)!!.text = cardList?.get(position)?.action?.label
        // A null action or viewType is still handed to the mapper.
        holder.itemView.findViewById<AndesButton>(ResourceIds.remedy_item_card_action_button)!!.hierarchy = ButtonHierarchyMapper.toHierarchy(cardList?.get(position)?.action?.viewType)
        holder.itemView.findViewById<AndesButton>(ResourceIds.remedy_item_card_action_button)!!.setOnClickListener { onActionButtonClick(position, it) }

    }

    override fun getItemCount(): Int = cardList?.size ?: 0

    class CardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun onCheckboxCallback(position: Int, andesCheckbox: AndesCheckbox, view2: View) {
        val checkboxId = ResourceIds.remedy_item_footer_checkbox_checkbox
        /**
         * View.findViewById also matches the view itself when its id is the one requested. So this
         * resolves to the checkbox passed in whenever that checkbox carries this id.
         */
        val checkbox = andesCheckbox.findViewById<AndesCheckbox>(checkboxId)!!
        updateCheckboxState(position, checkbox)
    }

    private fun updateCheckboxState(position: Int, checkbox: AndesCheckbox) {
        // SELECTED maps to true and any other status to false. The view model then recomputes
        // action states, and ActionsAdapter picks up that change through checkboxStates.
        cardList?.get(position)?.checkbox?.isChecked = checkbox.status == AndesCheckboxStatus.SELECTED
        challengeViewModel.updateActionStates()
    }

    private fun onActionButtonClick(position: Int, it: View?) {
        challengeViewModel.executeAction(cardList?.get(position)?.action)
    }

    private fun onLayoutClicked(checkboxRowLayout: ConstraintLayout, position: Int, it: View?) {
        val checkboxId = ResourceIds.remedy_item_footer_checkbox_checkbox
        val checkbox = checkboxRowLayout.findViewById<AndesCheckbox>(checkboxId)!!
        // UNSELECTED flips to SELECTED. SELECTED or any other status becomes UNSELECTED.
        checkbox.status = if (checkboxRowLayout.findViewById<AndesCheckbox>(checkboxId)!!.status == AndesCheckboxStatus.UNSELECTED) {
            AndesCheckboxStatus.SELECTED
        } else {
            AndesCheckboxStatus.UNSELECTED
        }
        // The flag is written after the status is set, so the model sees the toggled value.
        updateCheckboxState(position, checkboxRowLayout.findViewById(checkboxId)!!)
    }
}
