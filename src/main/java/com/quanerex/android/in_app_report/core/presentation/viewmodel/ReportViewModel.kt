/*
 * Holds the report form's state for one screen: a LiveData of ReportState events that the screen
 * observes, and the list of attached items. Attachments are decoded into thumbnails off the main
 * thread and then appended, removed on tap, and the full list is sent again after each removal.
 * Sending checks the fields in a fixed order, then posts the report as JSON on the IO dispatcher
 * and calls onReportSent only when the send does not throw. Every change goes through setValue, so
 * the public methods must run on the main thread.
 */
package com.quanerex.android.in_app_report.core.presentation.viewmodel

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quanerex.android.in_app_report.core.domain.entities.AttachContentRequired
import com.quanerex.android.in_app_report.core.domain.entities.DescriptionRequired
import com.quanerex.android.in_app_report.core.domain.entities.TitleRequired
import com.quanerex.android.in_app_report.core.presentation.model.AttachItemState
import com.quanerex.android.in_app_report.core.presentation.model.AttachedImage
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItem
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItemClick
import com.quanerex.android.in_app_report.core.presentation.model.AttachedItemsState
import com.quanerex.android.in_app_report.core.presentation.model.Attachment
import com.quanerex.android.in_app_report.core.presentation.model.DescriptionTextState
import com.quanerex.android.in_app_report.core.presentation.model.LoadingState
import com.quanerex.android.in_app_report.core.presentation.model.ReportState
import com.quanerex.android.in_app_report.core.presentation.model.ValidationErrorState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.report.android.inapp.internal.crash.handler.ReportRepository
import lib.report.android.inapp.internal.sender.ReportSender
import org.json.JSONArray
import org.json.JSONObject

/**
 * The report form: a crash still pending is taken as the description, a critical report needs an
 * attachment, and a report that the server accepts closes the form.
 */
class ReportViewModel(
    repository: ReportRepository,
    private val sender: ReportSender,
    private val critical: Boolean,
    private val onReportSent: () -> Unit
) : ViewModel() {

    private val _state = MutableLiveData<ReportState>()
    val state: LiveData<ReportState> = _state

    /**
     * Owned by this view model alone; the screen only ever gets copies or single items through the
     * state.
     */
    private val attachedItems = mutableListOf<AttachedItem>()

    /**
     * The pending text is cleared before it is shown, so a second view model created later starts
     * with an empty description.
     */
    init {
        repository.pendingReport()?.let {
            repository.clearPendingReport()
            _state.value = DescriptionTextState(it)
        }
    }

    fun addAttachment(attachment: Attachment) {
        // Loading starts at once, before the decode, so the screen can block input while the work
        // runs.
        _state.value = LoadingState(true)
        viewModelScope.launch {
            val thumbnail = withContext(Dispatchers.IO) {
                // BitmapFactory returns null for bytes it cannot decode; the item is still
                // attached, only without a thumbnail.
                BitmapFactory.decodeByteArray(attachment.bytes, 0, attachment.bytes.size)
            }
            val item = AttachedImage(attachment, thumbnail)
            attachedItems += item
            // Two values are set in a row: an active observer gets both, but one that becomes
            // active later sees only the last, LoadingState(false).
            _state.value = AttachItemState(item)
            _state.value = LoadingState(false)
        }
    }

    fun selectItem(click: AttachedItemClick) {
        // Removal uses the items' default equality, that is, the same instance that was tapped; a
        // missing item changes nothing, yet the list is still sent.
        attachedItems -= click.item
        // A copy is sent so that later changes to the private list do not alter what the screen
        // already holds.
        _state.value = AttachedItemsState(attachedItems.toList())
    }

    fun trackEvent(data: Map<String, Any>) {
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception, from building the JSON or from sending, is dropped, so tracking never
            // reaches the form's state.
            runCatching { sender.send(ReportSender.EVENTS, JSONObject(data)) }
        }
    }

    fun sendReport(title: String, description: String) {
        // Checks run in order and stop at the first failure: a blank title and a blank description
        // report only TitleRequired; blank means empty or whitespace only.
        val error = when {
            title.isBlank() -> TitleRequired.instance
            description.isBlank() -> DescriptionRequired.instance
            critical && attachedItems.isEmpty() -> AttachContentRequired.instance
            else -> null
        }
        if (error != null) {
            _state.value = ValidationErrorState(error)
            return
        }
        // The JSON, including the Base64 of every attachment, is built here on the calling thread,
        // so items removed after this call are still sent.
        val report = JSONObject()
            .put("title", title)
            .put("description", description)
            .put("critical", critical)
            .put("attachments", JSONArray(attachedItems.map { it.attachment.toJson() }))
        _state.value = LoadingState(true)
        viewModelScope.launch {
            val sent = withContext(Dispatchers.IO) {
                runCatching { sender.send(ReportSender.REPORTS, report) }.isSuccess
            }
            // Loading ends whether or not the send worked; a failure leaves the form open with its
            // content and no error state.
            _state.value = LoadingState(false)
            if (sent) onReportSent()
        }
    }

    /**
     * NO_WRAP keeps the Base64 text on one line, without the line breaks that the default flags
     * add.
     */
    private fun Attachment.toJson() = JSONObject()
        .put("name", name)
        .put("mime_type", mimeType)
        .put("content", Base64.encodeToString(bytes, Base64.NO_WRAP))
}
