/*
 * Shows a challenge's lists of upload items and enables its action buttons according to which
 * items have files attached. onViewCreated reads the group list from mainViewModel. populateLists
 * then binds up to two lists and the action buttons, registering every item target with
 * checkboxMap before any button reads it. Tapping an item opens an upload dialog through
 * onOpenModal; the chosen URIs come back in onUrisSelected, which stores them per item id and
 * updates the target button, and onRemoveItem undoes this. Submitting uploads the stored files
 * through IVViewModel, and the observed response or error then sends the identity body or restores
 * the buttons.
 */
package com.quanerex.android.remedy.challenges.fragments

import app.remedy.adapters.GroupListAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.button.TextButton
import com.quanerex.android.andesui.message.AndesMessage
import com.quanerex.android.andesui.message.hierarchy.AndesMessageHierarchy
import com.quanerex.android.andesui.message.type.AndesMessageType
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.remedy.core.dialogs.DialogableFragment
import com.quanerex.android.remedy.core.dtos.ErrorResponse
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.ChallengeHeader
import com.quanerex.android.remedy.dtos.CheckboxMap
import com.quanerex.android.remedy.dtos.GroupItem
import com.quanerex.android.remedy.dtos.GroupList
import com.quanerex.android.remedy.dtos.GroupListItem
import com.quanerex.android.remedy.dtos.UploadFile
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.IVResponse
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.mvvm.viewmodels.IVViewModel
import com.quanerex.android.remedy.widgets.ProgressButton
import app.remedy.viewmodel.ViewModelFactory
import resources.R
import snackbar.ConformitySnackbar
import text.StringUtils
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.KycPreferences
import app.remedy.utils.UriFileUtils

class GroupListFragment : ChallengeBaseFragment(), GroupListAdapter.GroupItemListener, UrisCallback {

    /**
     * Set in setupActionButton to the button whose action type is post-challenge; it stays null
     * when no action has that type, and the upload progress calls are then skipped.
     */
    private var postChallengeButton: ProgressButton? = null
    private lateinit var ivViewModel: IVViewModel
    private lateinit var mSharedChallengeViewModel: ActionViewModel
    lateinit var groupList: GroupList
    private lateinit var selectedAdapter: GroupListAdapter
    private lateinit var challengeId: String

    private val checkboxMap = CheckboxMap()
    private var uploadFile: UploadFile? = null

    /**
     * Maps each target to the ids of every optional item pointing at it; filled once in
     * populateLists and never shrunk.
     */
    private val optionalTargetGroups = mutableMapOf<String, MutableList<String>>()
    /**
     * Maps each target to the optional item ids that currently have files, so the first selection
     * and the last removal in a group can be detected.
     */
    private val optionalTargetIds = mutableMapOf<String, MutableList<String>>()

    /**
     * Item id to the URIs picked for it; whether this map is empty decides whether submitChallenge
     * uploads anything.
     */
    private var selectedUris: MutableMap<String, List<Uri>> = mutableMapOf()

    /**
     * Together with selectedAdapter, records which row opened the dialog so onUrisSelected can
     * find the item when the result arrives.
     */
    private var selectedIndex = 0

    private fun handleActionClick(action: Action) {
        // A post-value action only sets the status text, using an empty string when it has no
        // value; unknown types go to the activity-scoped ActionViewModel.
        when (action.type) {
            "post-challenge" -> submitChallenge()
            "post-value" -> mainViewModel.setStatusText(action.value ?: "")
            else -> mSharedChallengeViewModel.postAction(action)
        }
    }

    private fun populateLists() {
        if (groupList.lists.isNotEmpty()) {

            val recyclerFiles = requireView().findViewById<RecyclerView>(R.id.remedy_fragment_grouplist_first_list)!!
            val titleFiles = requireView().findViewById<TextView>(R.id.remedy_fragment_grouplist_first_title)!!
            val group1 = groupList.lists[0]
            val messageFiles = requireView().findViewById<AndesMessage>(R.id.remedy_fragment_grouplist_first_message)!!

            // The first list is bound only when at least one list exists, yet the registration
            // loop below walks every list, so items in the second list also gate buttons.
            setupGroupList(recyclerFiles, titleFiles, group1, messageFiles)
            // Optional items are grouped by their target; required items each register their target directly.
            groupList.lists.forEach {
                it.items.forEach { item ->
                    if (item.optional == true) {
                        if (!optionalTargetGroups.containsKey(item.target)) {
                            optionalTargetGroups[item.target] = mutableListOf()
                            optionalTargetIds[item.target] = mutableListOf()
                        }
                        optionalTargetGroups[item.target]?.add(item.id)
                    } else {
                        checkboxMap.addRequiredButton(item.target)
                    }
                }
            }


            // Each optional group registers its target once, however many optional items it has.
            optionalTargetGroups.keys.forEach {
                checkboxMap.addRequiredButton(it)
            }

        }

        if (groupList.lists.size > 1) {
            val recyclerDevice = requireView().findViewById<RecyclerView>(R.id.remedy_fragment_grouplist_second_list)!!
            val titleDevice = requireView().findViewById<TextView>(R.id.remedy_fragment_grouplist_second_title)!!
            val group2 = groupList.lists[1]
            val messageDevice = requireView().findViewById<AndesMessage>(R.id.remedy_fragment_grouplist_second_message)!!

            setupGroupList(recyclerDevice, titleDevice, group2, messageDevice)
        }

        // This runs after the checkbox registration above, because setupActionButton decides each
        // button's initial enabled state from checkboxMap.
        val actions = mainViewModel.challengeResponse.value?.challenge?.actions
        if (!actions.isNullOrEmpty()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_challenge_actions)!!.visibility = View.VISIBLE

            // Actions map to buttons by position: index 0 is primary, 1 is secondary, and 2 or
            // higher all share the tertiary button, so the last such action is the one left bound
            // to it.
            actions.forEachIndexed { index, challengeAction ->
                when(index) {
                    0 -> setupActionButton(requireView().findViewById(R.id.remedy_fragment_grouplist_primarybutton)!!, challengeAction)
                    1 -> setupActionButton(requireView().findViewById(R.id.remedy_fragment_grouplist_secondarybutton)!!, challengeAction)
                    else -> setupActionButton(requireView().findViewById(R.id.remedy_fragment_grouplist_tertiarybutton)!!, challengeAction)
                }
            }
        }
    }

    private fun replaceHeaderPlaceholders(
        header: ChallengeHeader?,
        replaceText: String?,
        replaceDescription: String?
    ): ChallengeHeader? {
        // Returns null when there is no header or StringUtils.isEmpty reports replaceText empty.
        // For example, the title "Upload $replace_text" with replaceText "passport" becomes
        // "Upload passport".
        return if (header != null && !StringUtils.isEmpty(replaceText)) {

            val title = if (replaceText != null) {
                header.title?.replace("\$replace_text", replaceText)
            } else {
                header.title
            }

            // Without a replaceDescription the description is returned unchanged; its
            // $replace_text placeholder is not filled.
            val description = if (replaceDescription != null) {
                header.description?.replace("\$replace_text_description", replaceDescription)
                    ?: header.description?.replace("\$replace_text", replaceText!!)
            } else {
                header.description
            }


            ChallengeHeader(title, description, header.icon)
        } else {
            null
        }
    }

    private fun submitChallenge() {
        // Buttons are turned off first so the submit cannot be started twice while the request is
        // pending.
        disableActionButtons()
        if (selectedUris.isEmpty()) {
            requestIdentity()
        } else {
            val ivProgressContainer = requireView().findViewById<LinearLayout>(R.id.ll_iv_loading)!!
            ivProgressContainer.visibility = View.VISIBLE
            // The post button is turned back on after disableActionButtons so it can show the
            // timed progress, which receives the fixed 50 and the total size in MB of all selected
            // files.
            postChallengeButton?.apply {
                isEnabled = true
                val expectedTime = 50
                val context = requireContext()
                val sizeMb = UriFileUtils.getMapSizeMb(context.contentResolver, selectedUris)
                startTimedProgress(expectedTime, sizeMb)
            }
            // The result arrives asynchronously through the observers registered in onViewCreated,
            // which lead to onIvResponse or onIvError.
            ivViewModel.uploadFileMap(requireContext(), selectedUris, challengeId)
        }
    }

    private fun disableActionButtons() {
        val actions = mainViewModel.challengeResponse.value?.challenge?.actions
        actions?.forEach { action ->
            val enabled = checkboxMap.shouldEnableButton(action.id, false)
            setActionEnabled(action.id, enabled)
        }
    }

    private fun setupActionButton(button: ProgressButton, action: Action) {
        button.setHierarchy(ButtonHierarchyMapper.toHierarchy(action.viewType))
        button.setButtonTexts(
                action.label,
                uploadFile?.loading
        )
        button.visibility = View.VISIBLE
        // A button whose id is registered in checkboxMap as a target starts disabled; actions that
        // no item points at start enabled.
        val shouldEnableButton = action.id.let { !checkboxMap.containsKey(it) }
        button.isEnabled = shouldEnableButton
        button.setOnClickListener {
            handleActionClick(action)
        }

        // Only the post-challenge button is kept for the upload progress and error reset.
        if ("post-challenge" == action.type) {
            postChallengeButton = button
        }
    }

    private fun setupGroupList(
        recycler: RecyclerView,
        title: TextView,
        group: GroupListItem,
        message: AndesMessage
    ) {
        with(group) {
            if (this.title.isNotEmpty()) {
                title.text = this.title
                title.visibility = View.VISIBLE
            }
            // The fragment is passed as the listener, so row taps reach onOpenModal and
            // onRemoveItem.
            val adapter = GroupListAdapter(this, this@GroupListFragment, requireContext().contentResolver)
            // A divider is added on every call; each RecyclerView is set up once, from
            // populateLists.
            recycler.addItemDecoration(
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            )
            recycler.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )

            recycler.visibility = View.VISIBLE
            recycler.adapter = adapter

            // The message widget stays in its layout state unless the group carries a message; its
            // hierarchy and type are mapped from the enum names.
            this.message?.let {
                message.visibility = View.VISIBLE
                message.setBody(it.body)
                message.setTitle(it.title)
                message.setHierarchy(
                    AndesMessageHierarchy.fromString(
                        it.hierarchy.name
                    )
                )
                message.setType(
                    AndesMessageType.fromString(
                        it.type.name
                    )
                )
            }
        }
    }

    private fun setActionEnabled(actionId: String?, enabled: Boolean) {
        // Blank ids are ignored. Otherwise the action's position in the challenge list picks the
        // button, using the same index mapping as populateLists, so the two must change together.
        if (actionId.isNullOrEmpty()) return
        val actions = mainViewModel.challengeResponse.value?.challenge?.actions
        actions?.forEachIndexed { index, challengeAction ->
            if (actionId == challengeAction.id) {
                when(index) {
                    0 -> requireView().findViewById<ProgressButton>(R.id.remedy_fragment_grouplist_primarybutton)!!.isEnabled = enabled
                    1 -> requireView().findViewById<ProgressButton>(R.id.remedy_fragment_grouplist_secondarybutton)!!.isEnabled = enabled
                    else -> requireView().findViewById<ProgressButton>(R.id.remedy_fragment_grouplist_tertiarybutton)!!.isEnabled = enabled
                }
            }
        }
    }

    private fun showErrorSnackbar(message: String) {
        // The snackbar is anchored on the primary button view, so that view must exist even when
        // it has no action.
        ConformitySnackbar(
            requireContext(),
            requireView().findViewById(R.id.remedy_fragment_grouplist_primarybutton)!!,
            AndesSnackbarType.ERROR,
            message,
            AndesSnackbarDuration.SHORT
        )
        .apply {
            val retryText = uploadFile?.retry
            // A retry button is added only when the modal supplies retry text; it reruns
            // submitChallenge, which uploads every selected file again.
            if (retryText != null) {
                setAction(
                    TextButton(
                        retryText,
                        View.OnClickListener { submitChallenge() }
                    )
                )
            }
        }.show()
    }

    private fun enableActionButtons() {
        val actions = mainViewModel.challengeResponse.value?.challenge?.actions
        actions?.forEach { action ->
            val enabled = checkboxMap.shouldEnableButton(action.id, true)
            setActionEnabled(action.id, enabled)
        }
    }

    private fun requestIdentity() {
        // Sends a single body whose value is the modal's identity field, or null when there is no
        // upload modal.
        mainViewModel.setChallengeBodies(
            mutableListOf(
                ChallengeBody(
                    "identity_id",
                    uploadFile?.identity,
                    null
                )
            )
        )
    }

    private fun onIvResponse(response: IVResponse) {
        // When a post button exists, the identity is sent only after its progress animation
        // finishes; the response contents are not read.
        if(postChallengeButton != null) {
            postChallengeButton?.completeProgress {
                requestIdentity()
            }
        } else {
            requestIdentity()
        }
    }

    private fun onIvError(response: ErrorResponse) {
        // Recovery runs only when the modal defines an upload error message; without one, the
        // loading view and the disabled buttons are left as they are.
        uploadFile?.uploadErrorMessage?.let { errorMessage ->
            postChallengeButton?.resetState()
            showErrorSnackbar(errorMessage)
            requireView().findViewById<LinearLayout>(R.id.ll_iv_loading)!!.visibility = View.GONE
            enableActionButtons()
        }
    }

    private fun showUploadDialog(item: GroupItem) {
        val replacedHeader = replaceHeaderPlaceholders(groupList.uploadFileModal?.header, item.replaceText, item.replaceDescription)
        // The header may be null here when the modal has no header or the item has no replace
        // text.
        val dialog = DialogableFragment.newInstance(this, replacedHeader, item.uris)
        val fragmentManager = activity?.supportFragmentManager ?: return
        dialog.show(fragmentManager, "dialog_form")
    }

    override fun onRemoveItem(item: GroupItem) {
        // The URIs are dropped before the enabled state is recomputed.
        selectedUris.remove(item.id)
        val target = item.target
        // Optional items keep the target's current value unless they turn out to be the last
        // selected item of their group. Example: with ids a and b both selected, removing a sees a
        // size of 2 and keeps the button on, while removing b afterwards sees a size of 1 and
        // disables it.
        var shouldEnable = checkboxMap.getCurrentValue(target)
        if (item.optional != true){
            shouldEnable = checkboxMap.shouldEnableButton(target, false)
        }
        if (optionalTargetGroups.containsKey(target)) {
            if (optionalTargetGroups[target]?.contains(item.id) == true) {
                // Removing the last selected optional item of a group disables its target.
                if (shouldEnable && optionalTargetIds[target]?.size == 1) {
                    shouldEnable = checkboxMap.shouldEnableButton(target, false)
                }
                optionalTargetIds[target]?.remove(item.id)

            }
        }
        setActionEnabled(target, shouldEnable)
    }

    /**
     * onUrisSelected uses these values; selectedAdapter is lateinit, so that callback must not run
     * before this one.
     */
    override fun onOpenModal(item: GroupItem, index: Int, adapter: GroupListAdapter) {
        selectedIndex = index
        selectedAdapter = adapter
        showUploadDialog(item)
    }

    override fun onUrisSelected(uris: List<Uri>) {
        val item = selectedAdapter.getItem(selectedIndex)
        // The enabled state is recomputed only on an item's first selection; picking files again
        // for the same item just replaces its URIs.
        if (selectedUris[item.id].isNullOrEmpty()) {
            val target = item.target
            var shouldEnable = checkboxMap.getCurrentValue(target)
            if (item.optional != true){
                shouldEnable = checkboxMap.shouldEnableButton(target, true)
            }
            if (optionalTargetGroups.containsKey(target)) {

                if (optionalTargetGroups[target]?.contains(item.id) == true) {
                    // The first selected optional item of a group enables its target.
                    if (!shouldEnable && optionalTargetIds[target]?.size == 0) {
                        shouldEnable = checkboxMap.shouldEnableButton(target, true)
                    }
                    optionalTargetIds[target]?.add(item.id)

                }
            }
            setActionEnabled(target, shouldEnable)
        }
        selectedUris[item.id] = uris
        // The adapter row is refreshed with the same list that was stored, so the row and
        // selectedUris stay in step.
        selectedAdapter.setItemUris(selectedIndex, uris)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view models are created before super.onCreateView so they exist before onViewCreated
        // uses them.
        val kycPreferences = KycPreferences.from(requireContext())
        val factory = ViewModelFactory
            .getInstance()
            .setKycData(kycPreferences.kycData)
        // IVViewModel is scoped to this fragment and built by a factory carrying the KYC data;
        // ActionViewModel is scoped to the activity, so posted actions reach other holders of the
        // same activity.
        ivViewModel = ViewModelProvider(this, factory)[IVViewModel::class.java]
        mSharedChallengeViewModel = ViewModelProvider(requireActivity())[ActionViewModel::class.java]
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The challenge must carry a group list and an id, or the non-null assertions throw. If
        // there is no challenge response at all, groupList stays uninitialised and populateLists
        // fails on it.
        mainViewModel.challengeResponse.value?.challenge?.apply {
            this@GroupListFragment.groupList = this.groupList!!
            challengeId = this.id!!
            uploadFile = this.groupList!!.uploadFileModal?.uploadFile
        }

        // The observers are tied to the view lifecycle, so upload results that arrive after the
        // view is destroyed are not delivered.
        ivViewModel.ivResponseLiveData.observe(viewLifecycleOwner, this::onIvResponse)
        ivViewModel.error.observe(viewLifecycleOwner, this::onIvError)
        // The header and lists are built only after groupList, challengeId and uploadFile have
        // been assigned above.
        setupHeader()
        populateLists()
    }

    override fun getLayoutResId(): Int {
        return R.layout.ml_remedy_core_fragment_group_list
    }

    override fun shouldSkipContent(): Boolean {
        return true
    }

    companion object {
        /**
         * Takes no arguments; every piece of data comes from the shared mainViewModel once the
         * view exists.
         */
        fun newInstance(): Fragment = GroupListFragment()
    }
}
