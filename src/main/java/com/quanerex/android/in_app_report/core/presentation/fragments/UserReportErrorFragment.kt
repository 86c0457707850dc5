/*
 * Lets the user fill in a report title and description, attach gallery images and send the report
 * from the options menu. The screen renders what ReportViewModel publishes on its state LiveData:
 * attachment lists, loading flags, validation errors and description text. User actions go back as
 * view model calls: gallery results become addAttachment, attachment taps become selectItem, and
 * the send item validates the fields before calling sendReport with values read from the binding.
 */
package com.quanerex.android.in_app_report.core.presentation.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.quanerex.android.andesui.textfield.state.AndesTextfieldState
import com.quanerex.android.in_app_report.core.domain.entities.AttachContentRequired
import com.quanerex.android.in_app_report.core.domain.entities.DescriptionRequired
import com.quanerex.android.in_app_report.core.domain.entities.TitleRequired
import com.quanerex.android.in_app_report.core.presentation.adapters.AttachedItemsAdapter
import com.quanerex.android.in_app_report.core.presentation.model.AttachItemState
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItemsState
import com.quanerex.android.in_app_report.core.presentation.model.DescriptionTextState
import com.quanerex.android.in_app_report.core.presentation.model.LoadingState
import com.quanerex.android.in_app_report.core.presentation.model.ValidationErrorState
import com.quanerex.android.in_app_report.core.presentation.viewmodel.ReportViewModel
import com.quanerex.android.in_app_report.di.factories.ReportViewModelFactory
import com.quanerex.android.in_app_report.databinding.InAppReportUserReportErrorBinding
import com.quanerex.android.in_app_report.core.presentation.attachSnackbar
import com.quanerex.android.in_app_report.core.presentation.buildTrackingData
import com.quanerex.android.in_app_report.core.presentation.dismissKeyboard
import com.quanerex.android.in_app_report.core.presentation.openGallery
import com.quanerex.android.in_app_report.core.presentation.showSnackbar
import com.quanerex.android.in_app_report.core.presentation.toAttachment
import com.quanerex.android.in_app_report.R
import java.io.FileNotFoundException

class UserReportErrorFragment : Fragment() {

    private lateinit var viewBinding: InAppReportUserReportErrorBinding

    /**
     * The factory ignores modelClass and always builds the model through ReportViewModelFactory
     * with the hosting activity; the viewModels delegate calls it only when the fragment's
     * ViewModelStore holds no instance yet.
     */
    private val viewModel: ReportViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return ReportViewModelFactory.createViewModel(requireActivity()) as T
            }
        }
    }

    /**
     * Built on first use in setupViews; tapping an attachment forwards the click to the view
     * model.
     */
    private val attachedItemsAdapter by lazy {
        AttachedItemsAdapter { viewModel.selectItem(it) }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the framework does not call onCreateOptionsMenu, so the send item
        // would never appear.
        setHasOptionsMenu(true)
    }

    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = InAppReportUserReportErrorBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    @Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        viewBinding.recyclerView.apply {
            adapter = attachedItemsAdapter
            // Three columns per row, so seven attachments lay out as rows of 3, 3 and 1.
            layoutManager = GridLayoutManager(context, ATTACHED_ITEMS_PER_ROW)
        }

        viewBinding.inAppReportButtonSelectImageFromGallery.setOnClickListener {
            // The picked image comes back through onActivityResult under this request code.
            openGallery(REQUEST_CODE_PICK_IMAGE)
        }

        attachSnackbar(viewBinding.root)
    }

    @Override
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed and avoids
        // stacking observers when the view is recreated; the tracking event below is sent each
        // time this method runs.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            when (it) {
                is AttachedItemsState -> {
                    attachedItemsAdapter.submitItems(it.items)
                }
                is AttachItemState -> {
                    // currentList is read-only, so the new item is appended into a fresh list: two
                    // shown attachments plus one new item give a three-item list that fills one
                    // grid row.
                    attachedItemsAdapter.submitItems(attachedItemsAdapter.currentList + it.item)
                }
                is LoadingState -> {
                    // The gallery button is disabled while isLoading is true, blocking new picks
                    // during that time.
                    viewBinding.inAppReportButtonSelectImageFromGallery.isEnabled = !it.isLoading
                }
                is ValidationErrorState -> {
                    showValidationError(it)
                }
                is DescriptionTextState -> {
                    viewBinding.inAppReportDescription.apply {
                        counter = 0
                        text = it.text
                    }
                }
            }
        })

        // Tracking.

        viewModel.trackEvent(buildTrackingData(REPORTING_CRITICAL))
    }

    @Override
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.in_app_report_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only send_report is handled here and returns true to consume the click; every other item
        // goes to the superclass.
        val menuItemSelected = when (item.itemId) {
            R.id.send_report -> {
                // Validation runs first so the keyboard closes and the fields are checked before
                // the title and description are read and passed to sendReport.
                validateFields()
                viewModel.sendReport(
                    title = FormFields.readTitle(viewBinding),
                    description = FormFields.readDescription(viewBinding)
                )
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return menuItemSelected
    }

    @Override
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /*
     * Private functions.
     **/

    private fun validateFields() {
        dismissKeyboard()
        FormFields.validateTitle(viewBinding)
        FormFields.validateDescription(viewBinding)
    }

    private fun showValidationError(errorState: ValidationErrorState) {
        // Title and description errors set their text field to ERROR and show the message as
        // helper text under it as well as in a snackbar; any other error has no field to mark and
        // only shows the snackbar.
        val message = when (errorState.error) {
            is TitleRequired -> {
                viewBinding.inAppReportTitle.state = AndesTextfieldState.ERROR
                getString(R.string.in_app_report_title_is_required).also {
                    viewBinding.inAppReportTitle.helper = it
                }
            }
            is DescriptionRequired -> {
                viewBinding.inAppReportDescription.state = AndesTextfieldState.ERROR
                getString(R.string.in_app_report_description_is_required).also {
                    viewBinding.inAppReportDescription.helper = it
                }
            }
            else -> {
                getString(R.string.in_app_report_attached_resource_is_required)
            }
        }
        showSnackbar(viewBinding.root, message)
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes and cancelled picks are ignored; a result with no data
        // or no URI also does nothing because of the safe calls.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            try {
                data?.data?.also { uri ->
                    viewModel.addAttachment(attachment = toAttachment(uri))
                }
            } catch (error: FileNotFoundException) {
                // If toAttachment throws FileNotFoundException for the picked URI, no attachment
                // is added and the user sees an error snackbar instead.
                getString(R.string.in_app_report_error_message_open_gallery).also {
                    showSnackbar(viewBinding.root, it)
                }
            }
        }
    }
}

private const val ATTACHED_ITEMS_PER_ROW = 3
/**
 * Matched in onActivityResult to recognise the result of the gallery pick.
 */
private const val REQUEST_CODE_PICK_IMAGE = 10202
/**
 * Label passed to buildTrackingData for the event sent in onActivityCreated.
 */
private const val REPORTING_CRITICAL = "critical"
