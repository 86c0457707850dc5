/*
 * Lists the challenge's checkboxes in a RecyclerView, writes each toggle back into the matching
 * Checkbox item, then asks ChallengeViewModel to recompute which actions are unlocked. A toggle
 * arrives by two paths: a tap on the row's footer flips the checkbox by hand, and the checkbox's
 * own callback handles a direct tap. Both paths end in onCheckboxChanged. Binding sets the label
 * text and colour and shows the stored isChecked value.
 */
package remedy.challenge.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.remedy.resources.ColorIds
import app.remedy.resources.LayoutIds
import app.remedy.resources.ResourceIds
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.checkbox.status.AndesCheckboxStatus
import com.quanerex.android.remedy.dtos.Checkbox
import com.quanerex.android.remedy.widgets.LinkableLabel

internal class ChallengeCheckboxAdapter(
    var checkboxList: List<Checkbox>,
    private var challengeViewModel: ChallengeViewModel
) : RecyclerView.Adapter<ChallengeCheckboxAdapter.CheckboxViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckboxViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            LayoutIds.remedy_challenge_checkbox_item,
            parent, false
        )
        return CheckboxViewHolder(view)
    }

    override fun getItemCount() = checkboxList.size

    override fun onBindViewHolder(holder: CheckboxViewHolder, position: Int) {
        holder.itemView.apply {
            val footer = findViewById<ConstraintLayout>(ResourceIds.remedyChallengeCheckboxFooter)!!
            // Tapping the whole footer toggles its checkbox
            footer.setOnClickListener {
                // Only UNSELECTED flips to SELECTED; any other status becomes UNSELECTED.
                footer.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!.apply {
                    status =
                        if (footer.findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!.status == AndesCheckboxStatus.UNSELECTED) {
                            AndesCheckboxStatus.SELECTED
                        } else {
                            AndesCheckboxStatus.UNSELECTED
                        }
                }

                // The checkbox is read after the flip, so the item receives the new state; for
                // example, SELECTED sets isChecked to true.
                onCheckboxChanged(
                    position,
                    footer.findViewById(ResourceIds.remedy_item_footer_checkbox_checkbox)!!
                )
            }

            findViewById<LinkableLabel>(ResourceIds.remedyChallengeCheckboxText)!!.apply {
                text = checkboxList[position].text
                setTextColor(
                    ContextCompat.getColor(
                        this.context,
                        ColorIds.remedy_challenge_checkboxText
                    )
                )
            }

            // The shown status comes from the item's isChecked, so a recycled row displays its own
            // item's state rather than that of the row it last held.
            findViewById<AndesCheckbox>(ResourceIds.remedy_item_footer_checkbox_checkbox)!!.apply {
                status =
                    if (checkboxList[position].isChecked) AndesCheckboxStatus.SELECTED else AndesCheckboxStatus.UNSELECTED

                // The position captured at bind time decides which list item this callback
                // updates.
                setupCallback {
                    onCheckboxChanged(
                        position,
                        findViewById(ResourceIds.remedy_item_footer_checkbox_checkbox)!!
                    )
                }
            }
        }
    }

    inner class CheckboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private fun onCheckboxChanged(position: Int, checkbox: AndesCheckbox) {
        /**
         * Mutates the list item in place. updateCheckboxStatuses then re-evaluates the footer
         * actions through isActionUnlocked and posts the result to checkboxStatus.
         */
        checkboxList[position].isChecked = checkbox.status == AndesCheckboxStatus.SELECTED
        challengeViewModel.updateCheckboxStatuses()
    }
}
