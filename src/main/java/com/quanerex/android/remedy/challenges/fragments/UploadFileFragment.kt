/*
 * Runs a file-upload challenge screen. In `onViewCreated` it reads the `UploadFile` settings from
 * the shared challenge response: from the modal group list when the arguments flag
 * `challenge_modal`, otherwise from `uploadFileResponse`. The user picks files through the
 * document picker, the gallery or the camera; each result is validated and added to the list that
 * `FileUploadAdapter` shares. `EnableActionEventManager` tracks two required events, "file
 * uploaded" and "target checkbox checked", and the continue button is enabled only when both are
 * complete. Continue either hands the URIs to the parent fragment (modal mode) or uploads them
 * through `IVViewModel`. Success and error LiveData then drive snackbars and submit the challenge,
 * either at once or after `postDelay` on a `Timer`.
 */
package com.quanerex.android.remedy.challenges.fragments

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.button.TextButton
import com.quanerex.android.andesui.bottomsheet.AndesBottomSheet
import com.quanerex.android.andesui.bottomsheet.state.AndesBottomSheetState
import com.quanerex.android.andesui.checkbox.AndesCheckbox
import com.quanerex.android.andesui.list.AndesList
import com.quanerex.android.andesui.list.AndesListViewItem
import com.quanerex.android.andesui.list.AndesListViewItemSimple
import com.quanerex.android.andesui.list.size.AndesListViewItemSize
import com.quanerex.android.andesui.list.type.AndesListType
import com.quanerex.android.andesui.list.utils.AndesListDelegate
import com.quanerex.android.andesui.snackbar.duration.AndesSnackbarDuration
import com.quanerex.android.andesui.snackbar.type.AndesSnackbarType
import com.quanerex.android.remedy.R
import app.remedy.adapters.CheckboxAdapter
import app.remedy.adapters.FileUpdater
import app.remedy.adapters.FileUploadAdapter
import com.quanerex.android.remedy.core.dialogs.DialogableFragment
import com.quanerex.android.remedy.core.dtos.ErrorResponse
import com.quanerex.android.remedy.dtos.Action
import com.quanerex.android.remedy.dtos.ChallengeHeader
import com.quanerex.android.remedy.dtos.Checkbox
import com.quanerex.android.remedy.dtos.EnableActionEventManager
import com.quanerex.android.remedy.dtos.UploadFile
import com.quanerex.android.remedy.dtos.UploadSuccess
import com.quanerex.android.remedy.dtos.ValueError
import com.quanerex.android.remedy.dtos.bodies.ChallengeBody
import com.quanerex.android.remedy.dtos.responses.IVResponse
import com.quanerex.android.remedy.mvvm.viewmodels.ActionViewModel
import com.quanerex.android.remedy.mvvm.viewmodels.IVViewModel
import com.quanerex.android.remedy.widgets.ProgressButton
import app.customtabs.AccessoryEvent
import text.StringUtils
import app.extensions.setHtmlText
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import snackbar.ConformitySnackbar
import app.analytics.RemedyTracker
import app.remedy.utils.ButtonHierarchyMapper
import app.remedy.utils.KycPreferences
import app.remedy.utils.UriFileUtils
import validation.FileFormatChecker
import app.remedy.viewmodel.ViewModelFactory

/**
 * Uploads files assigned to a mimetype.
 */

class UploadFileFragment : ChallengeBaseFragment(),
    CheckboxAdapter.OnCheckboxChangedListener,
    AndesListDelegate,
    FileUpdater {
    lateinit var recycler: RecyclerView
    lateinit var mContext: Context
    private lateinit var ivViewModel: IVViewModel
    private lateinit var fileUpload: UploadFile
    private lateinit var challengeId: String
    lateinit var uploaderView: View
    private lateinit var adapter: FileUploadAdapter
    lateinit var andesBottomSheet: AndesBottomSheet
    lateinit var maxUploads: ValueError
    /**
     * This same list instance is passed to `FileUploadAdapter` in `setupViews`, so the adapter and
     * the max-upload checks here work on one list. The private setter stops outside code from
     * swapping the reference.
     */
    var selectedUris: MutableList<Uri> = mutableListOf()
        private set
    /**
     * Set by `prepareCameraIntent` to the `FileProvider` URI that the camera writes into, and read
     * back when request 1111 returns.
     */
    var photoUri: Uri = Uri.parse("")
    private var parentListener: UrisCallback? = null
    /**
     * Set by `addFile` to whether the last picked URI was already in the list.
     * `updateUploaderState` skips counting the upload event while it is true.
     */
    private var alreadySelected = false
    /**
     * Keeps the upload event counted at most once while the list is non-empty. `onFileChanged`
     * resets it when the list empties, so the next file counts again.
     */
    private var uploadEventCounted = false
    /**
     * Created lazily by `onUploadSuccess` and reused for later delayed submissions. `onDestroy`
     * cancels it and clears it.
     */
    private var postDelayTimer: Timer? = null
    /**
     * Chooses what continue does: pass the URIs to the parent when true, upload them when false.
     */
    private var isChallengeModal = false
    private var currentPhotoPath: String = ""
    private var action: Action? = null
    /**
     * The pending delayed submission. It is cancelled by a "post-challenge" success action and in
     * `onDestroy`, so the challenge is not posted afterwards.
     */
    private var postDelayTask: TimerTask? = null
    private var eventDispatcher: ActionViewModel? = null
    /**
     * Holds the required events that gate the continue button. Each event is registered in
     * `setupViews` and then raised or lowered by file and checkbox changes.
     */
    internal val enableActionEventManager: EnableActionEventManager = EnableActionEventManager()

    private fun setupViews() {
        // Starts disabled. It is only re-enabled from `areRequiredEventsCompleted` once a file is
        // present and any targeted checkbox is checked.
        requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.isEnabled = false
        uploaderView = requireView().findViewById(R.id.remedy_fragment_upload_uploader)!!
        uploaderView.setOnClickListener {
            onUploaderClick(it)
        }
        requireView().findViewById<TextView>(R.id.upload_title)!!.setHtmlText(fileUpload.title)
        requireView().findViewById<TextView>(R.id.upload_description)!!.text =
            fileUpload.description

        // Relies on `action` being resolved earlier in `onViewCreated`; the click listener is
        // attached only if an action exists.
        updateContinueButton()

        recycler = requireView().findViewById(R.id.remedy_fragment_upload_list)!!
        adapter = FileUploadAdapter(selectedUris, this,
            fileUpload.inputAction, fileUpload.itemIcon)
        recycler.addItemDecoration(DividerItemDecoration(context,
            DividerItemDecoration.VERTICAL))
        recycler.layoutManager = LinearLayoutManager(requireContext(),
            LinearLayoutManager.VERTICAL, false)
        recycler.adapter = adapter
        fileUpload.checkbox?.let {
            setupCheckboxList(it)
            // Only checkboxes whose target equals the continue action's id gate the button, and
            // each starts from its current checked state.
            for (checkbox in it) {
                if (checkbox.target == action?.id) {
                    enableActionEventManager.addRequiredEventForEnableAction("event_user_checked_checkbox",
                        checkbox.isChecked)
                }
            }
        }
        // The upload event is always required and starts incomplete, since no file has been
        // counted yet.
        enableActionEventManager.addRequiredEventForEnableAction("event_user_upload_file", false)
        // In modal mode `selectedUris` may already hold URIs from the arguments, so this shows the
        // list and counts the upload event right away.
        updateUploaderState()
    }

    private fun handleAction(action: Action) {
        // "post-value" only sets the status text. "post-challenge" cancels any pending delayed
        // post and stores the bodies without posting them. Any other type is forwarded as an
        // `AccessoryEvent`, and only when `eventDispatcher` is non-null.
        when (action.type) {
            "post-value" -> {
                mainViewModel.setStatusText(action.value ?: "")
            }
            "post-challenge" -> {
                postDelayTask?.cancel()
                submitChallenge(false)
            }
            else -> {
                eventDispatcher?.postState(AccessoryEvent.Builder(action.type, action.link).build())
            }
        }
    }

    private fun onUploaderClick(v: View) {
        // The app selector is read only from the non-modal `uploadFileResponse`. When it or its
        // actions are absent, the document picker opens directly.
        val challengeResponse = mainViewModel.challengeResponse.value
        val uploadFileResponse = challengeResponse?.challenge?.uploadFileResponse
        val appSelector = uploadFileResponse?.appSelector
        val actions = appSelector?.actions
        if (appSelector != null && actions != null) {
            // Example: one action "open_camera" with `openBottomSheet` false runs the camera at
            // once. The same action with `openBottomSheet` null or true expands the sheet instead,
            // because null == false is false.
            if (actions.size == 1 && appSelector.openBottomSheet == false) {
                performAction(actions[0].type, mContext)
            } else {
                andesBottomSheet.expand()
            }
        } else {
            openFileSelector()
        }
    }

    fun performAction(actionType: String?, context: Context) {
        // Gallery and document picker share request code 1712, so `onActivityResult` handles both
        // the same way. A null or unknown type does nothing.
        when (actionType) {
            "open_file_selector" -> openFileSelector()
            "open_gallery" -> {
                val intent = Intent(Intent.ACTION_PICK)
                configureIntent(intent, true)
                startActivityForResult(intent, 1712)
            }
            "open_camera" -> {
                // Checks camera permission and opens the camera if it's granted.
                if (hasCameraPermission(context)) {
                    startCameraCapture(Intent(MediaStore.ACTION_IMAGE_CAPTURE), context)
                } else
                    requestCameraPermission()
            }
        }
    }

    fun hasCameraPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Opens the camera; the taken picture is handled in onActivityResult.
     */
    fun startCameraCapture(cameraIntent: Intent, context: Context) {
        // When no camera app resolves or the file cannot be created, the intent gets no
        // EXTRA_OUTPUT and the camera is not started.
        prepareCameraIntent(cameraIntent, context)
        if (cameraIntent.hasExtra(MediaStore.EXTRA_OUTPUT)) {
            // Request code 1111 is matched in `onActivityResult`, which adds `photoUri` to the
            // list.
            startActivityForResult(cameraIntent, 1111)
        }
    }

    /**
     * Checks if there's an activity in the device to handle the implicit intent.
     * A photoFile is created to provide an uri for the picture, which is put
     * in an Extra of the intent.
     */
    private fun prepareCameraIntent(cameraIntent: Intent, context: Context?) {
        // When no activity resolves the intent, it is left without `EXTRA_OUTPUT`, and
        // `startCameraCapture` then does not launch it.
        if (cameraIntent.resolveActivity(requireActivity().packageManager) != null) {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                // Without a file the intent gets no output uri.
            }
            if (photoFile != null && context != null) {
                // The authority is the package name plus ".provider", which has to match a
                // `FileProvider` declared for the app, or `getUriForFile` throws.
                photoUri = FileProvider.getUriForFile(requireContext(),
                    "${requireContext().packageName}.provider",
                    photoFile)
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            }
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        // The timestamp only makes the prefix readable; `createTempFile` adds its own unique part.
        // With a null `storageDir` it falls back to the default temporary directory.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val storageDir: File? = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            // Records where the camera output file lives, next to the content URI kept in
            // `photoUri`.
            currentPhotoPath = absolutePath
        }
    }

    /**
     * Prompts the user to allow the camera permission
     */
    @TargetApi(23)
    private fun requestCameraPermission() {
        val permissions = arrayOf(
            Manifest.permission.CAMERA
        )
        // The answer arrives in `onRequestPermissionsResult` under 2222, which retries the capture
        // if the permission was granted.
        requestPermissions(permissions, 2222)
    }

    // Submits challenge according to the upload file result.
    private fun submitChallenge(continuePressed: Boolean) {
        // Example: with two checkboxes, only the first checked, the body holds three entries:
        // `identity_id`, then first "true" and second "false". `continuePressed` true posts them;
        // false only stores them in `mainViewModel`.
        val body: MutableList<ChallengeBody> = mutableListOf()
        body.add(ChallengeBody("identity_id", fileUpload.identity, null))
        if (fileUpload.checkbox.isNullOrEmpty().not()) {
            fileUpload.checkbox?.forEach { checkbox ->
                body.add(
                    ChallengeBody(
                        checkbox.id,
                        checkbox.isChecked.toString(),
                        ""))
            }
        }
        if (continuePressed) {
            mainViewModel.postChallengeBodies(body)
        } else {
            mainViewModel.setChallengeBodies(body)
        }
    }

    @SuppressLint("InlinedApi")
    fun openFileSelector() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        configureIntent(intent, false)
        startActivityForResult(intent, 1712)
    }

    // Creates the checkbox list.
    private fun setupCheckboxList(checkboxes: List<Checkbox>) {
        // The fragment is the listener, so every toggle reaches `onCheckboxChanged`. Nested
        // scrolling is turned off so the list scrolls with its parent.
        val checkboxAdapter = CheckboxAdapter(checkboxes, this)
        requireView().findViewById<RecyclerView>(R.id.checkbox_list_container)!!.apply {
            this.visibility = View.VISIBLE
            this.adapter = checkboxAdapter
            this.layoutManager = LinearLayoutManager(context)
            this.isNestedScrollingEnabled = false
        }
    }

    /**
     * Setups the view when there are files uploaded
     */
    private fun updateUploaderState() {
        // An empty list is handled in `onFileChanged`; this method only reacts when files exist.
        if (selectedUris.isNotEmpty()) {
            recycler.visibility = View.VISIBLE
            // Example: with a `maxUploads` value of 3 and three URIs, the uploader and the "add
            // more" view are hidden, so no fourth pick can start.
            if (selectedUris.size >= maxUploads.value) {
                uploaderView.visibility = View.GONE
                requireView().findViewById<View>(R.id.upload_vs_addmore)!!.visibility = View.GONE
            }
            // if there are not already selected files, we will dispatch an accessory event.
            if (!uploadEventCounted && !alreadySelected) {
                enableActionEventManager.manageEventCounter("event_user_upload_file", true)
                uploadEventCounted = true
            }
            // Recomputed here because the upload event may just have become complete.
            requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.isEnabled =
                enableActionEventManager.areRequiredEventsCompleted()
        }
    }

    /**
     * Updates the view after the list of files changed
     */
    override fun onFileChanged() {
        // Reached through the `FileUpdater` callback after the list changes. Emptying the list
        // lowers the upload event and disables continue when the events are no longer complete.
        if (selectedUris.isEmpty()) {
            recycler.visibility = View.GONE
            enableActionEventManager.manageEventCounter("event_user_upload_file", false)
            uploadEventCounted = false
            requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.isEnabled =
                enableActionEventManager.areRequiredEventsCompleted()
        }
        // Example: with a max of 2 and one of two files removed, 1 < 2, so the uploader and "add
        // more" are shown again.
        if (selectedUris.size < maxUploads.value) {
            uploaderView.visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.upload_vs_addmore)!!.visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the parent is not a `UrisCallback`; in that case modal continue passes the
        // URIs nowhere.
        parentListener = parentFragment as? UrisCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to this fragment and built by the factory with the stored KYC
        // data. It must exist before `onViewCreated` observes its LiveData.
        val viewModel = ViewModelProvider(this,
            ViewModelFactory.getInstance().setKycData(
                KycPreferences.from(requireContext()).kycData)).get(IVViewModel::class.java)
        ivViewModel = viewModel
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            2222 -> {
                // Only the first result is checked because only `CAMERA` is requested. A denial
                // simply leaves the camera closed.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraCapture(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requireContext())
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = requireContext()
        mainViewModel.challengeResponse.value?.challenge?.let {
            challengeId = it.id ?: ""

            // Modal mode takes its settings, action and preselected URIs from the arguments and
            // the modal group list. Back dismisses the hosting dialog.
            if (arguments != null && arguments!!.getBoolean("challenge_modal")) {
                isChallengeModal = true
                fileUpload = it.groupList?.uploadFileModal!!.uploadFile
                selectedUris.addAll(arguments?.getParcelableArrayList<Uri>("challenge_urilist")
                    ?: emptyList())
                setupHeader(arguments?.getParcelable<ChallengeHeader>("challenge_header"))
                action = it.groupList?.uploadFileModal?.action
                setBackClickListener {
                    dismissParentDialog()
                }
            } else {
                // Non-modal mode uses the challenge's own upload settings and action.
                fileUpload = it.uploadFileResponse!!

                action =
                    mainViewModel.challengeResponse.value?.challenge?.action
                setupHeader()
            }
        }

        // Must be assigned before `setupViews`, since `updateUploaderState` compares the list size
        // against it.
        maxUploads = fileUpload.maxUpload

        setupViews()

        // The sheet is always added, collapsed, to the layout, but it only gets content and
        // becomes visible when an app selector exists.
        andesBottomSheet = AndesBottomSheet(requireContext())
        andesBottomSheet.layoutParams =
            CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        andesBottomSheet.setState(AndesBottomSheetState.COLLAPSED)
        requireView().findViewById<ConstraintLayout>(R.id.coordinator_layout)!!
            .addView(andesBottomSheet)

        // Both observers follow the view lifecycle, so upload results reach the UI only while the
        // view exists.
        ivViewModel.ivResponseLiveData.observe(viewLifecycleOwner) {
            onUploadSuccess(it)
        }

        ivViewModel.error.observe(viewLifecycleOwner) {
            onUploadError(it)
        }

        // An error already carried by the challenge is shown as soon as the screen opens.
        if (fileUpload.errorMessage.isNotEmpty()) {
            showErrorSnackbar(fileUpload.errorMessage)
        }

        val challengeResponse = mainViewModel.challengeResponse.value
        val appSelectorWithActions = challengeResponse?.challenge?.uploadFileResponse?.appSelector
        // The list is attached only when an appSelector exists. getItemCount, getItem and onItemClick read the same
        // actions with !!, so they need them to be non-null.
        appSelectorWithActions?.let {
            // The fragment acts as the list delegate, which supplies rows from the same actions
            // through `getItemCount`, `getItem` and `onItemClick`.
            val list = AndesList(requireContext(), AndesListViewItemSize.MEDIUM, AndesListType.SIMPLE)
            list.setDelegate(this)
            andesBottomSheet.setContent(list)
            andesBottomSheet.setTitleText(it.title)
            andesBottomSheet.setVisibility(View.VISIBLE)
        }
    }

    private fun onUploadSuccess(response: IVResponse) {
        RemedyTracker.getInstance().trackEvent(requireContext(), "UPLOAD_FILE/UPLOAD_SUCCESS")
        // The success message and submission run only after the progress animation completes.
        requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.completeProgress {
            fileUpload.uploadSuccess?.let {
                showSuccessMessage(it)
            }
            // Example: a `postDelay` of 0 stores the bodies at once. A `postDelay` of 2000
            // schedules `submitChallenge(true)`, which posts them 2000 ms later.
            if (fileUpload.postDelay == 0) {
                submitChallenge(false)
            } else {
                postDelayTask = object : TimerTask() {
                    override fun run() {
                        submitChallenge(true)
                    }
                }
                val timer = postDelayTimer ?: Timer().also { postDelayTimer = it }
                timer.schedule(postDelayTask, fileUpload.postDelay.toLong())
            }
        }
    }

    override fun onDestroy() {
        // Both the task and the timer are cancelled so no submission fires after the fragment is
        // gone. The timer is cleared so a later success builds a new one.
        postDelayTask?.cancel()
        postDelayTimer?.cancel()
        postDelayTimer = null
        super.onDestroy()
    }

    private fun onUploadError(response: ErrorResponse) {
        // Nothing is restored when no upload error message is configured. Otherwise the progress
        // is hidden, the button reset and re-armed, and the checkboxes re-enabled for a retry.
        fileUpload.uploadErrorMessage?.let { errorMessage ->
            RemedyTracker.getInstance().trackEvent(requireContext(), "UPLOAD_FILE/UPLOAD_FAIL")
            requireView().findViewById<LinearLayout>(R.id.progress_container)!!.visibility =
                View.GONE
            showErrorSnackbar(errorMessage, true)
            requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.resetState()
            setContinueClickListener()
            setCheckboxesEnabled(true)
        }
    }

    private fun showErrorSnackbar(message: String, retry: Boolean = false) {
        // The snackbar is anchored to the continue button.
        val ivErrorSnackbar =
            ConformitySnackbar(requireContext(),
                requireView().findViewById<View>(R.id.remedy_fragment_upload_continue)!!,
                AndesSnackbarType.ERROR,
                message,
                AndesSnackbarDuration.SHORT).apply {
            // The retry action appears only when both the caller asks for it and a retry label is
            // configured; it restarts the upload directly.
            if (retry) {
                fileUpload.retry?.let { retryLabel ->
                    setAction(TextButton(retryLabel) { startUpload() })
                }
            }
        }
        ivErrorSnackbar.show()
    }

    private fun showSuccessMessage(uploadSuccess: UploadSuccess) {
        // Nothing is shown when the message is null. Type and duration are parsed from strings by
        // the snackbar enums.
        uploadSuccess.message?.let {
            val snackBar =
                ConformitySnackbar(requireContext(),
                    requireView().findViewById<View>(R.id.remedy_fragment_upload_continue)!!,
                    AndesSnackbarType.Companion.fromString(uploadSuccess.type),
                    it,
                    AndesSnackbarDuration.Companion.fromString(uploadSuccess.duration)).apply {
                uploadSuccess.action?.let { successAction ->
                    setAction(TextButton(successAction.label ?: "") {
                        handleAction(successAction)
                    })
                }
            }
            snackBar.show()
        }
    }

    /**
     * The hard cast requires the parent to be a `DialogableFragment`; it is only wired as the back
     * action in modal mode.
     */
    private fun dismissParentDialog() {
        (parentFragment as DialogableFragment).dismiss()
    }

    private fun setCheckboxesEnabled(enabled: Boolean) {
        // Each checkbox index is used as a child position in the checkbox list to reach its view
        // holder.
        fileUpload.checkbox?.forEachIndexed { index, _ ->
            val checkboxList = requireView().findViewById<RecyclerView>(R.id.checkbox_list_container)!!
            val checkboxView =
                checkboxList.getChildViewHolder(
                    requireView().findViewById<ViewGroup>(R.id.checkbox_list_container)!![index]
                ) as CheckboxAdapter.CheckboxViewHolder
            checkboxView.itemView.findViewById<AndesCheckbox>(R.id.checkbox)!!.isEnabled = enabled
        }
    }

    private fun setContinueClickListener() {
        requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.setOnClickListener {
            onContinueClick(it)
        }
    }

    private fun onContinueClick(v: View) {
        // Modal mode skips the upload and returns the selected URIs to the parent.
        if (isChallengeModal) {
            parentListener?.onUrisSelected(selectedUris)
        } else {
            startUpload()
        }
    }

    private fun startUpload() {
        // The checkboxes are locked while uploading and unlocked again by `onUploadError`.
        setCheckboxesEnabled(false)
        RemedyTracker.getInstance().trackEventWithData(requireContext(),
            "UPLOAD_FILE/UPLOAD_START",
            mapOf("amount" to selectedUris.size.toString()))
        // The progress timing is derived from the total size in MB of all selected files.
        requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.startTimedProgress(
            50,
            UriFileUtils.getListSizeMb(requireContext().contentResolver, selectedUris))
        requireView().findViewById<LinearLayout>(R.id.progress_container)!!.visibility = View.VISIBLE
        // The result comes back through the `ivResponseLiveData` or `error` observers registered
        // in `onViewCreated`.
        ivViewModel.uploadFiles(requireContext(), selectedUris, challengeId, fileUpload.id)
    }

    private fun addFile(uri: Uri) {
        // Example: picking a URI that is already listed sets `alreadySelected` to true and adds
        // nothing. A new URI is added only if its format passes validation.
        alreadySelected = selectedUris.contains(uri)
        if (!selectedUris.contains(uri) && validateFile(uri)) {
            adapter.addFile(uri)
        }
    }

    /**
     * Validates the uploaded File
     * @return true if the file is valid, false otherwise
     */
    private fun validateFile(uri: Uri): Boolean {
        val errorMessage = FileFormatChecker.validateFormat(requireContext().contentResolver,
            uri,
            fileUpload.formatValidations)

        // An empty message from `FileFormatChecker` means valid; any other message is shown and
        // the file is rejected.
        return if (StringUtils.isEmpty(errorMessage)) {
            true
        } else {
            showErrorSnackbar(errorMessage)
            false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Multiple picks arrive in `clipData`, single picks in `data.data`.
        if (requestCode == 1712 && resultCode == Activity.RESULT_OK) {
            val clipData = data?.clipData
            if (clipData != null) {
                // The whole batch is rejected when it would exceed the limit. Example: with a max
                // of 3, one file held and three picked, 3 + 1 = 4 > 3 shows the error and adds
                // none.
                if (clipData.itemCount + selectedUris.size > maxUploads.value) {
                    showErrorSnackbar(maxUploads.errorNessage)
                } else if (clipData.itemCount > 0) {
                    (0 until clipData.itemCount).forEach {
                        // Files are added one by one, so duplicates or invalid files in a batch
                        // are skipped individually.
                        addFile(clipData.getItemAt(it).uri)
                    }
                }
            } else {
                data?.data?.let {
                    addFile(it)
                }
            }
            updateUploaderState()
        } else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // It is necessary to check for list maxUploads.
            if (selectedUris.size == maxUploads.value) {
                val errorMessage = maxUploads.errorNessage
                if (!errorMessage.isNullOrEmpty()) {
                    showErrorSnackbar(errorMessage)
                }
            } else {
                // The camera photo goes through the same duplicate and format checks as picked
                // files.
                addFile(photoUri)
            }
            updateUploaderState()
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_upload_file

    override fun shouldSkipContent() = true

    /**
     * The actions are re-read on every call; the `!!` relies on the list being attached only when
     * an app selector exists.
     */
    override fun getItemCount(andesList: AndesList): Int {
        val challengeResponse = mainViewModel.challengeResponse.value
        val actionsList = challengeResponse?.challenge?.uploadFileResponse?.appSelector?.actions
        return actionsList!!.size
    }

    override fun getItem(andesList: AndesList, view: View, position: Int): AndesListViewItem {
        val challengeResponse = mainViewModel.challengeResponse.value
        val actionsList = challengeResponse?.challenge?.uploadFileResponse?.appSelector?.actions
        // Rows show each action's label, or an empty string when the label is null.
        return AndesListViewItemSimple(requireContext(), actionsList!![position].label ?: "")
    }

    override fun onItemClick(andesList: AndesList, index: Int) {
        val challengeResponse = mainViewModel.challengeResponse.value
        val actionsList = challengeResponse?.challenge?.uploadFileResponse?.appSelector?.actions
        // Actions with a null type are ignored. The sheet collapses either way.
        if (actionsList!!.isNotEmpty() && actionsList[index].type != null) {
            performAction(actionsList[index].type, mContext)
        }
        andesBottomSheet.collapse()
    }

    override fun onCheckboxChanged(checkbox: Checkbox) {
        // Only checkboxes that target the continue action move the required event, but the button
        // is re-evaluated on every toggle.
        if (checkbox.target == action?.id) {
            enableActionEventManager.manageEventCounter("event_user_checked_checkbox",
                checkbox.isChecked)
        }
        requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!.isEnabled =
            enableActionEventManager.areRequiredEventsCompleted()
    }

    /**
     * Sets the intent's mimetype: images for the gallery, otherwise the only
     * allowed mimetype or any type, with all allowed mimetypes as an extra.
     */
    fun configureIntent(intent: Intent, isGallery: Boolean) {
        val mimetype = if (isGallery) {
            "image/*"
        } else {
            if (fileUpload.mimetypes.size == 1) fileUpload.mimetypes[0] else "*/*"
        }
        intent.type = mimetype
        if (fileUpload.mimetypes.isNotEmpty()) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, fileUpload.mimetypes.toTypedArray())
        }
        // Multiple selection is offered only when more than one upload is allowed.
        if (maxUploads.value > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }
        RemedyTracker.getInstance().trackEvent(requireContext(), "UPLOAD_FILE/OPEN_FILES")
    }

    /**
     * Updates the continue button with the Action from the UploadFile flow
     */
    private fun updateContinueButton() {
        // Without an action the button keeps its default look and no click listener is set here.
        val continueButton = requireView().findViewById<ProgressButton>(R.id.remedy_fragment_upload_continue)!!
        if (action != null) {
            continueButton.setHierarchy(ButtonHierarchyMapper.toHierarchy(action!!.viewType))
            continueButton.setButtonTexts(
                action!!.label,
                fileUpload.loading
            )
            setContinueClickListener()
        }
    }

    companion object {
        /**
         * No arguments are set, so a fragment created this way runs in non-modal mode.
         */
        fun createFragment(): Fragment = UploadFileFragment()
    }
}
