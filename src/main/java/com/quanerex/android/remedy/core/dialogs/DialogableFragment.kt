/*
 * Shows an upload screen inside a dialog. newInstance stores the caller's callback in a field and
 * packs the challenge header, a modal flag and an optional URI list into the arguments.
 * onViewCreated then places an UploadFileFragment in the dialog's container and gives it those
 * same arguments. URIs passed to onUrisSelected go on to the stored callback, and then the dialog
 * closes.
 */
package com.quanerex.android.remedy.core.dialogs

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.remedy.resources.LayoutIds2
import app.remedy.resources.ResourceIds
import app.remedy.resources.ResourceStyles
import com.quanerex.android.remedy.challenges.fragments.UploadFileFragment
import com.quanerex.android.remedy.challenges.fragments.UrisCallback
import com.quanerex.android.remedy.dtos.ChallengeHeader

class DialogableFragment : DialogFragment(), UrisCallback {

    private var callback: UrisCallback? = null

    /**
     * Passes the selection to the callback given in newInstance, if there is one, and then
     * dismisses the dialog, so a single selection ends it.
     */
    override fun onUrisSelected(uris: List<Uri>) {
        callback?.onUrisSelected(uris)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sits in onCreate because the dialog style has to be set before the dialog itself is
        // created.
        setStyle(STYLE_NORMAL, ResourceStyles.dialogable_style)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uploadFragment = UploadFileFragment.createFragment()
        // Gives the child this dialog's own arguments bundle, so the header, the modal flag and
        // any URI list set in newInstance reach the upload screen.
        uploadFragment.arguments = arguments
        // Uses the child fragment manager so the upload fragment lives inside this dialog's view.
        childFragmentManager.beginTransaction().replace(ResourceIds.fragment_container, uploadFragment).commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutIds2.dialogable_fragment, container, false)
    }

    companion object {
        fun newInstance(
            dialogCallback: UrisCallback,
            challengeHeader: ChallengeHeader?,
            uriList: List<Uri>?
        ): DialogableFragment {
            val dialogableFragment = DialogableFragment()

            dialogableFragment.callback = dialogCallback

            val args = Bundle().apply {
                putParcelable("challenge_header", challengeHeader)
                putBoolean("challenge_modal", true)
                // The list key is written only when a list was given, while the header is written
                // even when it is null.
                uriList?.let { putParcelableArrayList("challenge_urilist", it as ArrayList<Uri>) }
            }

            dialogableFragment.arguments = args
            return dialogableFragment
        }
    }
}
