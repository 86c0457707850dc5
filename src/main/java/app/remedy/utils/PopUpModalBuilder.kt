/*
 * Turns a server PopUp into a DefaultModal with a small-illustration layout and shows it through
 * the draft Andes modal builder. show assembles the content and the buttons, and showModal builds
 * the modal against the activity with the caller's callback attached.
 */
package app.remedy.utils

import app.remedy.utils.ImageLoaderUtils.getLocalizedImageName
import androidx.fragment.app.FragmentActivity
import com.quanerex.android.andesui.button.hierarchy.AndesButtonHierarchy
import com.quanerex.android.draftandesui.callbacks.DefaultContentCallback
import com.quanerex.android.draftandesui.model.Asset
import com.quanerex.android.draftandesui.model.AssetLayoutStyle
import com.quanerex.android.draftandesui.model.Content
import com.quanerex.android.draftandesui.model.DefaultModal
import com.quanerex.android.draftandesui.model.ModalAction
import com.quanerex.android.draftandesui.model.PrimaryButton
import com.quanerex.android.draftandesui.model.SecondaryButton
import com.quanerex.android.remedy.dtos.PopUp

internal object PopUpModalBuilder {

    /**
     * Only a viewType that maps to TRANSPARENT, which is link, gives OPTION; null or any other
     * value gives SECONDARY.
     */
    private fun getSecondaryButtonType(viewType: String?): SecondaryButton.Type =
        if (ButtonHierarchyMapper.toHierarchy(viewType) == AndesButtonHierarchy.TRANSPARENT) {
            SecondaryButton.Type.OPTION
        } else {
            SecondaryButton.Type.SECONDARY
        }

    @JvmStatic
    fun show(activity: FragmentActivity, popup: PopUp, callback: DefaultContentCallback) {
        // With no icon the asset is null; otherwise the icon name is localized the same way
        // ImageLoaderUtils localizes image names.
        val asset = popup.icon?.let {
            Asset(getLocalizedImageName(it, activity.baseContext), Asset.Type.IMAGE)
        }
        val content = Content(popup.title, popup.description, asset)
        val primaryButton = PrimaryButton(popup.primaryButton?.label, PrimaryButton.Type.PRIMARY)
        // A secondary button object is always created, with a null label when the popup has no
        // secondary button.
        val secondaryButton = SecondaryButton(
            popup.secondaryButton?.label,
            getSecondaryButtonType(popup.secondaryButton?.viewType)
        )
        val modal = DefaultModal(AssetLayoutStyle.SMALL_ILLUSTRATION, content, primaryButton, secondaryButton)
        showModal(modal, activity, callback)
    }

    private fun showModal(modal: DefaultModal, activity: FragmentActivity, callback: DefaultContentCallback) {
        ModalAction.defaultModalBuilder(modal).withContentCallback(callback).build(activity)
    }
}
