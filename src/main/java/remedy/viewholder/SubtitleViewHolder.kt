/*
 * Shows an InputModel as a title, an optional description and a close button that appears only
 * when the model has a dynamicConfig.
 */
package remedy.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.remedy.resources.ResourceIds
import com.quanerex.android.remedy.dtos.InputModel
import ui.recycler.BaseViewHolder

class SubtitleViewHolder(itemView: View) : BaseViewHolder<InputModel>(itemView) {

    private val titleView = itemView.findViewById<TextView>(ResourceIds.subtitleTextTitle)!!
    private val descriptionView = itemView.findViewById<TextView>(ResourceIds.subtitleTextDescription)!!
    private val closeButton = itemView.findViewById<ImageView>(ResourceIds.subtitle_close_button)!!
    private val defaultRegex = "NO_STRING_VALUE"

    fun bind(
        inputModel: InputModel,
        closeActionListener: CloseActionListener,
        position: Int
    ) {
        // This replaces a literal string, not a regular expression, taken from the dynamic config
        // or else defaultRegex, and each match becomes the position; for example, "Item
        // NO_STRING_VALUE" at position 2 reads "Item 2". A null title sets null text.
        val title = inputModel.title?.replace(
            inputModel.dynamicConfig?.getReplace()?.regex
                ?: defaultRegex,
            position.toString(),
            ignoreCase = false
        )
        titleView.text = title

        if (inputModel.description != null) {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = inputModel.description
        } else {
            descriptionView.visibility = View.GONE
        }
        // Hiding the button in the else branch matters for recycled holders that showed one
        // before.
        if (inputModel.dynamicConfig != null) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                closeActionListener.onCloseClick(inputModel)
            }
        } else
            closeButton.visibility = View.GONE
    }

    interface CloseActionListener {
        fun onCloseClick(inputModel: InputModel)
    }
}
